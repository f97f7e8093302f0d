package com.yy.android.sharesdk.api;

import com.yy.android.sharesdk.http.HttpCallback;

/**
 * Listener of a platform API call; the same results as HttpCallback.
 */
public interface ApiListener extends HttpCallback {
}
