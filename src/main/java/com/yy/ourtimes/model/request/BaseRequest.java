/*
 * Common request fields filled when the object is built: uid from the current login session,
 * platform id from Config, and a fixed appId and seq.
 */
package com.yy.ourtimes.model.request;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.common.Config;

/**
 * Basic request with the common fields.
 *
 */
@SuppressWarnings("unused")
public class BaseRequest {
    public long uid = LoginSessionManager.getInstance().getUid();
    public int appId = 21;
    public String seq = "";

    public int usedChannel = Config.INSTANCE.getPlatformId();
}
