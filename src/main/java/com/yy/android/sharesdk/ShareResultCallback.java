/*
 * Forwards each share outcome to the NotificationCenter observer of ShareCallback.OnShare, tagged
 * with the platform id and the hash code kept at construction. Failure codes become text through
 * ShareSdkUtil.getErrorMessage, and a cancel is passed on as failure code 25.
 */
package com.yy.android.sharesdk;

import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.core.UserInfo2;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.ShareCallback;

/**
 * Hands the result of an app share to the ShareCallback.OnShare observers, with the hash code of
 * the activity that shared.
 */
class ShareResultCallback implements ShareCallback2 {
    final int platform;
    final int requestHashCode;

    ShareResultCallback(int platform, int requestHashCode) {
        this.platform = platform;
        this.requestHashCode = requestHashCode;
    }

    @Override
    public void onCompleteSuc(TokenInfo tokenInfo, UserInfo2 userInfo, String extra) {
        // The token, user and extra arguments are not forwarded; only the platform and hash code
        // reach observers.
        NotificationCenter.INSTANCE.getObserver(ShareCallback.OnShare.class).onShareSuc(platform, requestHashCode);
    }

    @Override
    public void onFail(int errorCode) {
        NotificationCenter.INSTANCE.getObserver(ShareCallback.OnShare.class)
                .onShareError(platform, ShareSdkUtil.getErrorMessage(errorCode), requestHashCode);
    }

    @Override
    public void onCancel() {
        onFail(25);
    }

    @Override
    public boolean isGetCode() {
        return false;
    }
}
