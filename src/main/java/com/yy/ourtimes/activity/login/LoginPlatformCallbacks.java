/*
 * Callbacks a login screen implements to start its third-party sign-ins.
 */
package com.yy.ourtimes.activity.login;

public interface LoginPlatformCallbacks {
    void loginWechat();

    void loginWeibo();

    void loginWeiboOnly();

    void loginFacebook();

    void loginQQ();
}
