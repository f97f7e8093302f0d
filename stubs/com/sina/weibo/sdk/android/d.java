/*
 * Stand-in for the Sina Weibo SDK's web sign-in listener (com.sina.weibo.sdk.android, obfuscated
 * name d).
 */
package com.sina.weibo.sdk.android;

import android.os.Bundle;

public interface d {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onError(WeiboDialogError e);

    void onCancel();
}
