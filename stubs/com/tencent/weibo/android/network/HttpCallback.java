/*
 * Stand-in for the Tencent Weibo SDK's request callback (com.tencent.weibo.android.network); it
 * receives a ModelResult.
 */
package com.tencent.weibo.android.network;

public interface HttpCallback {
    void onResult(Object result);
}
