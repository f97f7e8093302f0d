/*
 * Share screen base: onCreate and onNewIntent pass the incoming intent to ShareSdk.INSTANCE, and
 * activity results are passed to it after BaseActivity's listeners have run. A non-null response
 * received through onResp or onResponse is forwarded to ShareSdk.INSTANCE and then the activity
 * finishes. onShareSuc and onShareError show a toast only when the request was made by this
 * instance.
 */
package com.yy.ourtimes.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.callback.ShareCallback;
import com.yy.ourtimes.util.ToastUtil;

public class ShareBaseActivity extends BaseActivity implements com.sina.weibo.sdk.api.a.g.b,
        com.yy.android.sharesdk.weixin.a, ShareCallback.OnShare {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts select different ShareSdk.INSTANCE.a overloads, so the same launch intent is
        // handed over once for each handler interface.
        ShareSdk.INSTANCE.a(getIntent(), (IWXAPIEventHandler) this);
        ShareSdk.INSTANCE.a(getIntent(), (com.sina.weibo.sdk.api.a.g.b) this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is handed over only through the com.sina.weibo.sdk.api.a.g.b overload; the
        // IWXAPIEventHandler overload is called only in onCreate.
        ShareSdk.INSTANCE.a(intent, (com.sina.weibo.sdk.api.a.g.b) this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareSdk.INSTANCE.b(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null response is ignored and the activity stays open; otherwise it is forwarded and
        // the screen closes.
        if (baseResp != null) {
            ShareSdk.INSTANCE.a(baseResp);
            finish();
        }
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.a.d baseResp) {
        if (baseResp != null) {
            ShareSdk.INSTANCE.a(baseResp);
            finish();
        }
    }

    @Override
    public void onShareSuc(int shareType, int reqHashCode) {
        // The hashCode check restricts the toast to the activity that started the share.
        if (reqHashCode == this.hashCode()) {
            ToastUtil.showToast(this, getString(R.string.toast_share_success));
        }
    }

    @Override
    public void onShareError(int errCode, String errMsg, int reqHashCode) {
        if (reqHashCode == this.hashCode()) {
            ToastUtil.showToast(this, errMsg);
        }
    }
}
