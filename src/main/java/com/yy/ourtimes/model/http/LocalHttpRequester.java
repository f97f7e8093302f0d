/*
 * Sends each request as an asynchronous OkHttp POST with a form-encoded body and routes the
 * outcome back to a ResponseCallback. sendRequest builds the request from RequestInfo and enqueues
 * it with a RequestCallback. That callback calls back into handleResponse on a reply, or into
 * notifyFailure on an I/O failure. handleResponse copies the headers, reads the body, and hands
 * both to the callback. It then corrects the server clock for the app's own base URL and reports
 * timing to statistics. All requests share one OkHttpClient with fixed timeouts.
 */
package com.yy.ourtimes.model.http;

import android.content.Context;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.AppConstants2;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.common.ServerClock;
import com.yy.ourtimes.model.http.okinterceptors.HttpLoggingInterceptor;
import com.yy.ourtimes.statistics.StatisticsReporter;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 本地封装 OkHttp 实现的 http 请求
 */
public class LocalHttpRequester {

    private static final String TAG = "OurTimesLocalHttpRequester";
    private static final int CONNECT_TIMEOUT_SECONDS = 8;
    private static final int WRITE_TIMEOUT_SECONDS = 30;
    private static final int READ_TIMEOUT_SECONDS = 10;
    private static final int MAX_RETRY_COUNT = 3;

    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * Stored as the application context so this long-lived requester does not keep an Activity
     * alive. It is used only to look up error strings.
     */
    private Context context; // applicationContext

    private OkHttpClient httpClient;

    /**
     * 初始化
     */
    public LocalHttpRequester(Context context) {
        this.context = context.getApplicationContext();

        httpClient = new OkHttpClient();

        //设置超时参数
        httpClient.setConnectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);//连接超时
        httpClient.setReadTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);//读取超时
        httpClient.setWriteTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS);//写入超时

        // The logging interceptor is installed only when statistics are disabled. At BODY level,
        // full request and response bodies are written through HttpLogSink.
        if (!AppConstants2.ENABLE_STATS) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogSink(this));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.interceptors().add(loggingInterceptor);
        }
    }

    /**
     * RequestCallback also calls this again for a retry, with the same RequestInfo.
     */
    public void sendRequest(RequestInfo requestInfo, ResponseCallback callback) {
        final long startTime = System.currentTimeMillis();
        String url = requestInfo.getUrl();
        String path = requestInfo.getPath();

        Request.Builder builder = new Request.Builder().url(url);

        // 设置头部
        if (requestInfo.getHeaders() != null) {
            for (Map.Entry<String, String> entry : requestInfo.getHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // 设置参数
        builder.post(RequestBody.create(FORM_MEDIA_TYPE, requestInfo.getBody()));
        Request request = builder.build();
        // enqueue returns at once. OkHttp runs the call and invokes RequestCallback on its own
        // worker thread, not on the main thread.
        httpClient.newCall(request).enqueue(new RequestCallback(this, requestInfo, path, callback, startTime));
    }

    /**
     * Example: UnknownHostException gives 10003, and ConnectTimeoutException or
     * SocketTimeoutException gives 10002. Anything else, such as a plain SocketException, gives
     * 10004.
     */
    final int mapErrorCode(IOException e) {
        return e instanceof UnknownHostException ? 10003 :
                (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException ? 10002
                        : 10004);
    }

    /**
     * Uses the same grouping as mapErrorCode: host and timeout failures get the network-error
     * string, and every other IOException gets the unknown-error string.
     */
    @android.support.annotation.NonNull
    private String mapErrorMessage(IOException e) {
        return e instanceof UnknownHostException ||
                e instanceof ConnectTimeoutException ||
                e instanceof SocketTimeoutException ?
                context.getString(R.string.http_error_network) :
                context.getString(R.string.http_error_unknown);
    }

    /**
     * Logs the failure, then gives the callback the code with a user-facing message. It then
     * reports the failure under the same success-rate event as HTTP errors, carrying the code and
     * the exception text.
     */
    void notifyFailure(int code, ResponseCallback callback, IOException e, String path) {
        Logger.error("HttpRequest", "onFailure, path: %s, code: %d, error: %s", path, code, e);
        callback.onError(code, mapErrorMessage(e));
        // 计算成功率
        StatisticsReporter.reportEventStrings("HTTP_REQUEST_SUCCESS_RATE", path, String.valueOf(code), e.toString());
    }

    /**
     * Every status code, not only 200, is passed to callback.onSuccess, and the callback decides
     * what a non-200 reply means. If reading the body throws, the HTTP status is reused as the
     * failure code for notifyFailure.
     */
    void handleResponse(Response response, ResponseCallback callback, String path, long spendMs) {
        int statusCode = response.code();
        try {
            Map<String, String> respHeaders = new HashMap<>();
            Headers headers = response.headers();
            for (int i = 0, size = headers.size(); i < size; i++) {
                respHeaders.put(headers.name(i), headers.value(i));
            }

            // Reads the whole body into memory. An IOException here skips onSuccess and goes to
            // notifyFailure.
            byte[] body = response.body().bytes();
            callback.onSuccess(respHeaders, statusCode, body);

            String requestUrl = response.request().urlString();
            // 只修正我们自己的服务器时钟
            if (requestUrl.startsWith(Config.INSTANCE.getBaseUrl())) {
                correctServerClock(respHeaders, statusCode);
            }

            // 计算成功率
            if (statusCode == 200) {
                Logger.info(TAG, "http request success, url: %s, duration: %d", path, spendMs);
                StatisticsReporter.reportEventLongString("HTTP_REQUEST_SUCCESS_RATE", path, spendMs, null);
            } else {
                // http失败率
                Logger.error(TAG, "http request error, url: %s, code: %d, duration: %d", path, statusCode, spendMs);
                // For a non-200 reply, the body text is reported as the error detail.
                String errMsg = new String(body, "UTF-8");
                StatisticsReporter.reportEventStrings("HTTP_REQUEST_SUCCESS_RATE", path,
                        String.valueOf(statusCode), errMsg);
            }
        } catch (IOException e) {
            notifyFailure(statusCode, callback, e, path);
        }
    }

    /**
     * Runs only for a 200 reply that carries all three headers. The send and receive times are the
     * millisecond timestamps OkHttp attaches to responses, and Date gives the server time. Any
     * parse error is logged and ignored.
     */
    private void correctServerClock(Map<String, String> headers, int statusCode) {
        if (headers != null && statusCode == 200) {
            try {
                String sendMillis = headers.get("OkHttp-Sent-Millis");
                String receiveMillis = headers.get("OkHttp-Received-Millis");
                String date = headers.get("Date");
                if (sendMillis != null && receiveMillis != null && date != null) {
                    ServerClock.INSTANCE.correct(Long.parseLong(sendMillis), Long.parseLong(receiveMillis),
                            dateFormat.get().parse(date).getTime());
                }
            } catch (Exception e) {
                Logger.error(TAG, "correctServerClock error", e);
            }
        }
    }

    // 每个线程各用一个 DateFormat
    private ThreadLocal<DateFormat> dateFormat = new DateFormatThreadLocal(this);


}
