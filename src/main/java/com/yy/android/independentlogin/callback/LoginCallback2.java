package com.yy.android.independentlogin.callback;

import com.yy.android.independentlogin.entity.LoginResult;

/**
 * Result of a login SDK request: onSuc with the server's result, or onFail with an error code
 * (server codes mapped by LoginModel, or a local code such as -10090 for a failed request).
 */
public interface LoginCallback2 {
    void onSuc(LoginResult result);

    void onFail(int code, String message);
}
