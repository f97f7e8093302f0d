package com.yy.android.sharesdk.http;

/**
 * Result of an HttpRequest run by HttpClient, on the main thread: the reply body (String), or the
 * error (the reply body of an HTTP error, or the exception).
 */
public interface HttpCallback {
    void onResult(Object result);

    void onError(Object error);
}
