/*
 * Stand-in for the Tencent Weibo SDK's sign-in listener (com.tencent.weibo.android.component.sso).
 */
package com.tencent.weibo.android.component.sso;

public interface OnAuthListener {
    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();

    void onAuthFail(int code, String message);

    void onAuthPassed(String name, WeiboToken token);
}
