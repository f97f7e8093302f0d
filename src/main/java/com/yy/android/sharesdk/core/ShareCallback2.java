package com.yy.android.sharesdk.core;

/**
 * Result of a ShareSdk platform call: onCompleteSuc with the platform's token and user (either
 * may be null), onFail with a ShareSdkUtil error code, or onCancel.
 */
public interface ShareCallback2 {
    void onCompleteSuc(TokenInfo tokenInfo, UserInfo2 userInfo, String extra);

    void onFail(int errorCode);

    void onCancel();

    /**
     * True when the caller wants the platform's authorization code rather than an access token
     * (WeChat login).
     */
    boolean isGetCode();
}
