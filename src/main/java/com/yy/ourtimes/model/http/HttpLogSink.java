/*
 * Receives lines from the OkHttp logging interceptor and writes them to the Android log under one
 * tag: low-priority lines as verbose, high-priority lines as errors.
 */
package com.yy.ourtimes.model.http;

import android.util.Log;

import com.yy.ourtimes.model.http.okinterceptors.HttpLoggingInterceptor;

class HttpLogSink implements HttpLoggingInterceptor.Logger {
    final LocalHttpRequester requester;

    HttpLogSink(LocalHttpRequester requester) {
        this.requester = requester;
    }

    @Override
    public void logLow(String message) {
        Log.v("HttpLogging", message);
    }

    @Override
    public void logHigh(String message) {
        Log.e("HttpLogging", message);
    }
}
