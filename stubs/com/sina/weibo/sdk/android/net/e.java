/*
 * Stand-in for the Sina Weibo SDK's web request listener (com.sina.weibo.sdk.android.net,
 * obfuscated name e).
 */
package com.sina.weibo.sdk.android.net;

import com.sina.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface e {
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
