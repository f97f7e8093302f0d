/*
 * Stand-in for the Sina Weibo SDK's sign-in listener (com.sina.weibo.sdk.auth, obfuscated name c).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface c {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
