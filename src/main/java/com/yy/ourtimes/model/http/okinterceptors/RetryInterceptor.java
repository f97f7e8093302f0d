/*
 * OkHttp interceptor that repeats a request after an IOException until maxRetries attempts have
 * been made, logging and reporting each failure and any success that followed a retry.
 * proceedWithRetry recurses with the next count on the same chain.
 */
package com.yy.ourtimes.model.http.okinterceptors;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.statistics.StatisticsReporter;

import java.io.IOException;

public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";
    private int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return proceedWithRetry(chain, 0);
    }

    /**
     * Example: with maxRetries 3, counts 0, 1 and 2 are tried, and a third failure raises the
     * count to 3 and rethrows; maxRetries of 1 or less allows one attempt.
     */
    private Response proceedWithRetry(Chain chain, int retryCount) throws IOException {
        Request request = chain.request();
        String url = request.urlString();

        try {
            Response response = chain.proceed(request);
            // A first-try success reports nothing; later successes report the retry count.
            if (retryCount > 0) {
                Logger.info(TAG, "RETRY SUCCESS, COUNT:%d, URL: %s", retryCount, url);
                StatisticsReporter.reportEventLongString("http_request_retry", url, 0L, "重试次数:" + retryCount);
            }
            return response;
        } catch (IOException e) {
            Logger.error(TAG, "请求失败重试, COUNT:%d, URL: %s， ERROR: %s", retryCount, url, e.toString());
            retryCount++;

            StatisticsReporter.reportEventValue("http_request_retry", url);

            if (retryCount > 0) {
                StatisticsReporter.reportEventLongString("http_request_retry", url, 0L, "重试次数:" + retryCount);
            }
            if (retryCount < maxRetries) {
                return proceedWithRetry(chain, retryCount);
            } else {
                throw e;
            }
        }
    }
}
