package com.yy.android.sharesdk.weixin;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Receiver of WeChat answers (the app's WXEntryActivity), handed to ShareSdk.a(Intent, ...).
 */
public interface a extends IWXAPIEventHandler {
}
