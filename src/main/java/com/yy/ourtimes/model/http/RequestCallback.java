/*
 * Handles one send attempt. A SocketException failure is retried once. Any other failure is mapped
 * and reported through LocalHttpRequester.notifyFailure. A reply is timed from startTime and
 * passed to handleResponse.
 */
package com.yy.ourtimes.model.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yy.ourtimes.statistics.StatisticsReporter;

import java.io.IOException;
import java.net.SocketException;

class RequestCallback implements Callback {
    final LocalHttpRequester requester;
    final RequestInfo requestInfo;
    final String path;
    final ResponseCallback callback;
    final long startTime;

    RequestCallback(LocalHttpRequester requester, RequestInfo requestInfo, String path,
                    ResponseCallback callback, long startTime) {
        this.requester = requester;
        this.requestInfo = requestInfo;
        this.path = path;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        int code = requester.mapErrorCode(e);
        // retryCount lives on the RequestInfo that the resend reuses, so the limit holds across
        // attempts. Example: on a first SocketException, 0 becomes 1 and the request is resent. A
        // second failure of any kind goes to notifyFailure and records a failed retry.
        if (e instanceof SocketException && requestInfo.retryCount < 1) {
            ++requestInfo.retryCount;
            StatisticsReporter.reportEventValue("http_request_retry", path);
            requester.sendRequest(requestInfo, callback); // 再来一次
        } else {
            requester.notifyFailure(code, callback, e, path);
            if (requestInfo.retryCount > 0) {
                StatisticsReporter.reportEventStrings("http_request_retry", path,
                        String.valueOf(code), "重试请求失败");
            }
        }
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // startTime is set in sendRequest for this attempt, so a retried request's duration
        // excludes the failed attempt.
        long spendMs = System.currentTimeMillis() - startTime;
        if (requestInfo.retryCount > 0) {
            StatisticsReporter.reportEventLongString("http_request_retry", path, spendMs, "重试请求成功");
        }
        requester.handleResponse(response, callback, path, spendMs);
    }
}
