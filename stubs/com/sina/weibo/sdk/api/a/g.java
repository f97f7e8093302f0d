/*
 * Stand-in for the Sina Weibo SDK's handler types (com.sina.weibo.sdk.api.a, obfuscated name g):
 * b receives a share response.
 */
package com.sina.weibo.sdk.api.a;

public interface g {

    interface b {
        void onResponse(d response);
    }
}
