/*
 * OkHttp interceptor that logs each request and response at a chosen detail level, tagging lines
 * with a low or high priority. intercept reads the level once, logs the request line, headers and
 * body as the level allows, proceeds down the chain, then logs the response, raising priority for
 * non-2xx codes or for JSON bodies whose result or code field is not 1. Every line passes through
 * logLines, which splits long text into chunks for the Logger.
 */
package com.yy.ourtimes.model.http.okinterceptors;

import android.text.TextUtils;

import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.internal.http.HttpEngine;
import com.yy.ourtimes.AppConstants2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An OkHttp interceptor which logs request and response information.
 */
public final class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public enum Level {
        /** No logs. */
        NONE,
        /**
         * <p>Logs request and response lines.
         */
        BASIC,

        /**
         * <p>Logs request and response lines and their respective headers.
         */
        HEADERS,

        /**
         * <p>Logs request and response lines and their respective headers and bodies (if present).
         */
        BODY
    }

    /**
     * Log sink with two priorities; intercept picks logHigh for failed or error-coded exchanges
     * and logLow otherwise.
     */
    public interface Logger {
        enum Priority {
            Low, High
        }

        void logHigh(String message);

        void logLow(String message);

        /**
         * Default sink; PlatformLogger sends both priorities to the same platform log.
         */
        Logger DEFAULT = new PlatformLogger();
    }

    private final Logger logger;

    /**
     * Volatile so a level set on one thread is seen by requests running on others; it starts at
     * NONE, which disables logging.
     */
    private volatile Level level = Level.NONE;

    /** Creates a new interceptor which uses {@link Logger#DEFAULT}. */
    public HttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    /**
     * Creates a new interceptor which writes request and response logs to {@code logger}.
     *
     * @param logger the logger which the logs are written to
     */
    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Sets the log level.
     *
     * @param level The log level to use for subsequent calls to {@link #intercept(Interceptor.Chain)}.
     * @return this instance, for chaining.
     */
    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    /**
     * Returns the log level.
     *
     * @return the current log level.
     */
    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Read once into a local so a concurrent setLevel cannot change the detail level midway
        // through one exchange.
        Level level = this.level;
        // Request lines always log at low priority; only the response can raise it to high.
        Logger.Priority priority = Logger.Priority.Low;

        Request request = chain.request();
        if (level == Level.NONE) {
            // With NONE the request passes through untouched and nothing is logged.
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        // When the chain has no connection, HTTP/1.1 is shown as the protocol.
        Protocol protocol = connection != null ? connection.getProtocol() : Protocol.HTTP_1_1;
        String requestStartMessage =
                "--> " + request.method() + ' ' + request.url() + ' ' + protocol;
        // At BASIC the body size goes on the start line because no headers or body follow;
        // contentLength is -1 when unknown.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        logLines(priority, requestStartMessage);

        if (logHeaders) {
            if (hasRequestBody) {
                // Log the body's content headers explicitly (when available).
                if (requestBody.contentType() != null) {
                    logLines(priority, "Content-Type: " + requestBody.contentType());
                }
                if (requestBody.contentLength() != -1) {
                    logLines(priority, "Content-Length: " + requestBody.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    logLines(priority, name + ": " + headers.value(i));
                }
            }

            // The body is written out only at BODY level with a body present and no non-identity
            // Content-Encoding, since compressed bytes would not read as text.
            if (!logBody || !hasRequestBody) {
                logLines(priority, "--> END " + request.method() + ' ' + request.url());
            } else if (isEncodedBody(request.headers())) {
                logLines(priority, "--> END " + request.method() + " " + request.url() + " (encoded body omitted)");
            } else {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);

                // Example: a content type of text/plain; charset=ISO-8859-1 decodes with that
                // charset, while one without a charset parameter uses UTF-8.
                Charset charset = UTF8_CHARSET;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8_CHARSET);
                }
                logLines(priority, "");
                logLines(priority, buffer.readString(charset));
                logLines(priority, "--> END " + request.method() + " " + request.url() + " (" + requestBody.contentLength() + "-byte body)");
            }
        }

        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // Any status outside 200 to 299, such as 304 or 500, logs the response lines at high
        // priority.
        if (response.code() < 200 || response.code() >= 300) {
            priority = Logger.Priority.High;
        }
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        logLines(priority, "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                logLines(priority, headers.name(i) + ": " + headers.value(i));
            }

            // hasBody rules out responses that carry no body by protocol, so only the end line is
            // logged for them.
            if (!logBody || !HttpEngine.hasBody(response)) {
                logLines(priority, "<-- END HTTP " + response.request().url());
            } else if (isEncodedBody(response.headers())) {
                logLines(priority, "<-- END HTTP " + response.request().url()  + " (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                // The buffer belongs to the source, so reading it directly would drain the body
                // the caller later reads; the clone below is read instead.
                Buffer buffer = source.buffer();

                Charset charset = UTF8_CHARSET;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(UTF8_CHARSET);
                    } catch (UnsupportedCharsetException e) {
                        logLines(priority, "");
                        logLines(priority, "Couldn't decode the response body; charset is likely malformed.");
                        logLines(priority, "<-- END HTTP " + response.request().url());
                        return response;
                    }
                }
                // A zero-length body prints no text, only the end line; an unknown length (-1)
                // still prints.
                if (contentLength != 0) {
                    String rsp = buffer.clone().readString(charset);
                    // A successful response whose JSON result/code is not 1 is logged with high priority
                    if (priority == Logger.Priority.Low && !AppConstants2.ENABLE_STATS && !TextUtils.isEmpty(rsp)) {
                        // Only a JSON object body is checked; result takes precedence over code,
                        // and non-JSON text or a non-integer field throws JSONException, which
                        // leaves the priority as it was.
                        try {
                            JSONObject jsonObject = new JSONObject(rsp);
                            if (jsonObject.has("result")) {
                                int result = jsonObject.getInt("result");
                                if (result != 1) {
                                    priority = Logger.Priority.High;
                                }
                            } else if (jsonObject.has("code")) {
                                int result = jsonObject.getInt("code");
                                // Example: a 200 reply {"code": 0} is logged at high priority,
                                // while {"code": 1} stays low.
                                if (result != 1) {
                                    priority = Logger.Priority.High;
                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                    logLines(priority, "");
                    logLines(priority, rsp);
                }

                // buffer.size() is the fully buffered byte count, known even when the header gave
                // no length.
                logLines(priority, "<-- END HTTP " + response.request().url() + "(" + buffer.size() + "-byte body)");
            }
        }
        return response;
    }

    /**
     * Any Content-Encoding other than identity, such as gzip, counts as encoded; a missing header
     * means plain.
     */
    private boolean isEncodedBody(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Maximum characters passed to the Logger in one call.
     */
    private static final int CHUNK_SIZE = 3 * 1000;

    /**
     * Example: a 7000-character message logs as 0 to 3000, 3000 to 6000 and 6000 to 7000; an empty
     * message still logs one empty line, and null logs nothing.
     */
    private void logLines(Logger.Priority priority, String msg) {
        if (msg == null)
            return;
        int i = 0;
        while (true) {
            int chunkEnd = Math.min(msg.length() - i, CHUNK_SIZE);
            chunkEnd += i;
            // Each chunk goes to logHigh or logLow by the priority the caller chose.
            if (priority == Logger.Priority.High)
                logger.logHigh(msg.substring(i, chunkEnd));
            else
                logger.logLow(msg.substring(i, chunkEnd));
            if (chunkEnd == msg.length())
                break;
            i = chunkEnd;
        }
    }
}
