/*
 * Receives the result of the SSO authorization started in WeiboShare.authorize. On success it
 * builds a SinaTokenInfo from the returned Bundle and stores it on the WeiboShare. It saves the
 * token through the share context when one is set, then reports it to the callback. Errors are
 * forwarded to the callback as onFail(6) and cancellation as onCancel.
 */
package com.yy.android.sharesdk.sina;

import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.log.SdkLogger;

class WeiboAuthListener implements com.sina.weibo.sdk.auth.c {
    final WeiboShare shareHandler;
    final ShareCallback2 callback;

    WeiboAuthListener(WeiboShare shareHandler, ShareCallback2 callback) {
        this.shareHandler = shareHandler;
        this.callback = callback;
    }

    @Override
    public void onComplete(Bundle values) {
        Log.e("sharedev"," authorize onComplete ");
        // 从 Bundle 中解析 Token
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        String remind_in = values.getString("remind_in");
        String uid = values.getString("uid");
        // The auth time is kept in whole seconds, so a clock of 12,345,678 ms gives 12,345.
        long createAt = System.currentTimeMillis() / 1000;
        SdkLogger.logFormat(" token = %s,expires_in = %s , uid = %s,createAt = %s ,remindIn = %s",
                    token, expires_in, uid, createAt, remind_in);
        // A new token object replaces any previous one on the handler, so the token that is saved
        // and the one reported are the same instance.
        shareHandler.token = new SinaTokenInfo();
        shareHandler.token.setUid(uid);
        shareHandler.token.setExpiresIn(expires_in);
        shareHandler.token.setToken(token);
        shareHandler.token.setAuthTime(createAt);
        shareHandler.token.setRemindIn(remind_in);
        // save token
        if (shareHandler.shareContext != null) {
            shareHandler.shareContext.saveToken(shareHandler.token, shareHandler.getUserId());
        }
        // The callback gets the token only after it has been saved; a null callback just skips
        // reporting.
        if (callback != null) {
            callback.onCompleteSuc(shareHandler.token, null, null);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Log.e("sharedev"," authorize onWeiboException ");
        if (callback != null) {
            callback.onFail(6);
        }
    }

    @Override
    public void onCancel() {
        Log.e("sharedev"," authorize onCancel ");
        if (callback != null) {
            callback.onCancel();
        }
    }
}
