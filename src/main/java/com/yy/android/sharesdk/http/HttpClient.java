/*
 * Runs each HttpRequest's blocking execute on a shared cached thread pool. The outcome is posted
 * through a Handler on the main looper, so callbacks run on the main thread. A reply goes to
 * onResult, and any exception, including an HTTP error that carries the error body, goes to
 * onError.
 */
package com.yy.android.sharesdk.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HttpRequests on background threads and reports to their callbacks on the main thread.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * wait behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void execute(final HttpRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String reply = request.execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.callback.onResult(reply);
                        }
                    });
                } catch (final Exception e) {
                    // Only one of the two posts happens per request, so each callback gets exactly
                    // one call.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.callback.onError(e);
                        }
                    });
                }
            }
        });
    }
}
