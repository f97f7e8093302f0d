/*
 * Sends interceptor log text to OkHttp's Platform log, with high priority handled exactly like
 * low.
 */
package com.yy.ourtimes.model.http.okinterceptors;

import com.squareup.okhttp.internal.Platform;

final class PlatformLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void logLow(String message) {
        Platform.get().log(message);
    }

    @Override
    public void logHigh(String message) {
        logLow(message);
    }
}
