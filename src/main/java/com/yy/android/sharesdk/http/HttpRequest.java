package com.yy.android.sharesdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.yy.android.sharesdk.core.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request of a platform API (GET or POST of a query), run by HttpClient. When the system
 * property {@code sharesdk.api.server} ("http://host:port") is set, the scheme and host of every
 * request URL are replaced by it, so runs reach a stand-in on this machine instead of the
 * platforms' servers.
 */
public class HttpRequest {
    public static final String SERVER_PROPERTY = "sharesdk.api.server";

    String url;
    String method;
    int type;
    HttpCallback callback;

    public HttpRequest() {
    }

    /**
     * @param type kind of reply expected (4 = text); replies are always handed on as text
     */
    public HttpRequest(String url, String method, int type, HttpCallback callback) {
        this.url = url;
        this.method = method;
        this.type = type;
        this.callback = callback;
    }

    /**
     * Sends url with params (and the access token as the "access_token" parameter when params
     * lack it) and hands the reply body, or null when none came, to listener on the main thread.
     */
    public void request(Context context, String url, String method, RequestParams params, Object file,
                        String token, Object extra, RequestCallback listener) {
        String query = params == null ? "" : params.encode();
        if (!TextUtils.isEmpty(token) && !query.contains("access_token=")) {
            query = (query.length() > 0 ? query + "&" : "") + "access_token=" + token;
        }
        String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpClient.getInstance().execute(new HttpRequest(full, method, 4, new ListenerCallback(listener)));
    }

    /**
     * Runs the request on the calling thread: the reply body, or throws on a failed request or
     * an HTTP error (the error body as message).
     */
    String execute() throws Exception {
        String target = rewrite(url);
        String body = null;
        if ("POST".equalsIgnoreCase(method) && target.contains("?")) {
            body = target.substring(target.indexOf('?') + 1);
            target = target.substring(0, target.indexOf('?'));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String reply = in == null ? "" : read(in);
            if (status >= 400) {
                throw new Exception(reply);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    static String rewrite(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null || !url.contains("://")) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    static class ListenerCallback implements HttpCallback {
        final RequestCallback listener;

        ListenerCallback(RequestCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(Object result) {
            if (listener != null) {
                listener.onResult(result);
            }
        }

        @Override
        public void onError(Object error) {
            if (listener != null) {
                listener.onResult(error instanceof Exception ? ((Exception) error).getMessage() : null);
            }
        }
    }
}
