package com.yy.android.independentlogin.callback;

/**
 * Receives the login server's time as the server wrote it.
 */
public interface FetchServerTimeCallback extends LoginCallback2 {
    void onFetchServerTimeSuccess(String serverTime);
}
