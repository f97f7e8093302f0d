package com.yy.android.sharesdk.core;

/**
 * Result of HttpRequest.request: the reply body as a String, or null when no reply came.
 */
public interface RequestCallback {
    void onResult(Object response);
}
