// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends HTTP requests on a background thread (HttpURLConnection) and reports the result on the
 * main thread (on the request's thread when the caller's thread has no looper):
 * onSuccess(url, status, body) for a 2xx reply, otherwise
 * onFailure(url, status, errorCode, error) where status and errorCode are the HTTP status, or -1
 * when no reply came. Requests to the platforms' API hosts follow the setting sharesdk.api.server.
 */
public final class AsyncHttp {
    private static final int TIMEOUT_MILLIS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    public interface ResultCallback {
        void onSuccess(String url, int statusCode, String response);

        void onFailure(String url, int statusCode, int errorCode, Throwable error);
    }

    private AsyncHttp() {
    }

    public static void get(String url, ResultCallback callback) {
        send(url, null, callback);
    }

    public static void post(String url, List<FormEntry> entries, ResultCallback callback) {
        StringBuilder form = new StringBuilder();
        try {
            for (FormEntry entry : entries) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.name, "UTF-8")).append('=')
                        .append(entry.value == null ? "" : URLEncoder.encode(entry.value, "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        send(url, form.toString(), callback);
    }

    private static void send(final String url, final String form, final ResultCallback callback) {
        // A caller on a thread without a looper (e.g. an Rx io thread) is answered on the request's thread.
        final boolean inline = Looper.myLooper() == null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body = null;
                Throwable error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(platformHost(url)).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    if (form != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    status = connection.getResponseCode();
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    body = in == null ? "" : read(in);
                    if (status < 200 || status >= 300) {
                        error = new IOException("HTTP " + status + " " + connection.getResponseMessage());
                    }
                } catch (IOException | RuntimeException e) {
                    error = e;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (inline) {
                    answer(url, status, body, error, callback);
                } else {
                    deliver(url, status, body, error, callback);
                }
            }
        });
    }

    /**
     * The third-party platforms' API hosts (QQ, WeChat, Weibo) go to the server that the setting
     * "sharesdk.api.server" names ("http://host:port/prefix"), as the share SDK's requests do.
     */
    static String platformHost(String url) {
        String server = System.getProperty("sharesdk.api.server");
        for (String host : new String[]{"https://graph.qq.com/", "https://api.weixin.qq.com/", "https://api.weibo.com/"}) {
            if (server != null && server.length() > 0 && url.startsWith(host)) {
                return server + url.substring(host.length() - 1);
            }
        }
        return url;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void deliver(final String url, final int status, final String body, final Throwable error,
                                final ResultCallback callback) {
        synchronized (AsyncHttp.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                answer(url, status, body, error, callback);
            }
        });
    }

    private static void answer(String url, int status, String body, Throwable error, ResultCallback callback) {
        if (error == null) {
            callback.onSuccess(url, status, body);
        } else {
            callback.onFailure(url, status, status, error);
        }
    }
}
