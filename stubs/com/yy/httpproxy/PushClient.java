/*
 * Replacement for the push/HTTP proxy SDK's push client (com.yy.httpproxy). It keeps the paths and
 * topics it is told to subscribe to and polls the push server (the backend stand-in) at the
 * PushConfig's server URL ("ws://" is read as "http://"):
 *   GET  <url>/poll?pushId=<id>&seq=<last seq>&paths=<a,b>&topics=<c,d>
 *        -> {"seq":N, "messages":["<push text>", ...],
 *            "notifications":[{"id","title","content","data"}, ...]}
 *   POST <url><path>  (request(..): the body as JSON, header X-PushId)
 * Every message is handed to the PushConfig's PushCallback; every notification is broadcast to
 * the app's NotificationReceiver. Until a server answers at that URL nothing is delivered.
 */
package com.yy.httpproxy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.yy.httpproxy.log.LogHandler;
import com.yy.httpproxy.service.NotificationReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushClient {

    private static final String TAG = "PushClient";

    private final PushConfig config;
    private final String baseUrl;
    private final Set<String> paths = new LinkedHashSet<String>();
    private final Set<String> topics = new LinkedHashSet<String>();
    private LogHandler logger;
    private long seq;
    private boolean connected;
    private Thread poller;

    public PushClient(PushConfig config) {
        this.config = config;
        this.baseUrl = toHttp(config.serverUrl);
        if (config.loggerClass != null) {
            try {
                logger = config.loggerClass.newInstance();
            } catch (Exception e) {
                logger = null;
            }
        }
    }

    public void subscribe(String path) {
        synchronized (this) {
            paths.add(path);
        }
        start();
    }

    public void subscribeTopic(String topic) {
        synchronized (this) {
            topics.add(topic);
        }
        start();
    }

    public void unsubscribeTopic(String topic) {
        synchronized (this) {
            topics.remove(topic);
        }
    }

    public void request(final String path, final Object body, final ReplyCallback callback) {
        if (baseUrl == null) {
            log(Log.WARN, "no push server url, request dropped: " + path, null);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = http("POST", baseUrl + path, new Gson().toJson(body));
                    if (callback != null) {
                        callback.onSuccess(reply);
                    }
                } catch (Exception e) {
                    log(Log.WARN, "request failed: " + path, e);
                    if (callback != null) {
                        callback.onError(10002, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "push-request");
        thread.setDaemon(true);
        thread.start();
    }

    public void reportStats(String name, int successCount, int errorCount, int latency) {
        log(Log.DEBUG, "stats " + name + " ok:" + successCount + " err:" + errorCount + " latency:" + latency, null);
    }

    private synchronized void start() {
        if (poller != null || baseUrl == null) {
            return;
        }
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                pollLoop();
            }
        }, "push-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private void pollLoop() {
        long backoff = 1000;
        while (true) {
            try {
                String url;
                synchronized (this) {
                    url = baseUrl + "/poll?pushId=" + enc(config.getPushId()) + "&seq=" + seq
                            + "&paths=" + enc(join(paths)) + "&topics=" + enc(join(topics));
                }
                JSONObject reply = new JSONObject(http("GET", url, null));
                setConnected(true);
                backoff = 1000;
                seq = reply.optLong("seq", seq);
                int delivered = deliver(reply);
                if (delivered == 0) {
                    Thread.sleep(200);
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                setConnected(false);
                try {
                    Thread.sleep(backoff);
                } catch (InterruptedException ie) {
                    return;
                }
                backoff = Math.min(backoff * 2, 30000);
            }
        }
    }

    private int deliver(JSONObject reply) {
        int count = 0;
        JSONArray messages = reply.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            Object item = messages.opt(i);
            if (item != null && config.pushCallback != null) {
                config.pushCallback.onPush(item.toString());
            }
            count++;
        }
        JSONArray notifications = reply.optJSONArray("notifications");
        for (int i = 0; notifications != null && i < notifications.length(); i++) {
            JSONObject n = notifications.optJSONObject(i);
            if (n != null && config.context != null) {
                Context context = config.context;
                Intent intent = new Intent(context.getPackageName() + NotificationReceiver.ACTION_SUFFIX);
                intent.setPackage(context.getPackageName());
                intent.putExtra("cmd", NotificationReceiver.CMD_ARRIVED);
                intent.putExtra("id", n.optString("id"));
                intent.putExtra("title", n.optString("title"));
                intent.putExtra("content", n.optString("content"));
                Object data = n.opt("data");
                intent.putExtra("notification", data == null ? null : data.toString());
                context.sendBroadcast(intent);
            }
            count++;
        }
        return count;
    }

    private void setConnected(boolean now) {
        if (now == connected) {
            return;
        }
        connected = now;
        log(Log.INFO, now ? "connected to " + baseUrl : "disconnected from " + baseUrl, null);
        if (config.connectionCallback != null) {
            if (now) {
                config.connectionCallback.onConnect(config.getPushId());
            } else {
                config.connectionCallback.onDisconnect();
            }
        }
    }

    private String http(String method, String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(35000);
        conn.setRequestMethod(method);
        conn.setRequestProperty("X-PushId", config.getPushId());
        try {
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new java.io.IOException("push server status " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private void log(int level, String message, Throwable e) {
        if (logger != null) {
            logger.log(level, message, e);
        } else {
            Log.println(level, TAG, message);
        }
    }

    private static String toHttp(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (url.startsWith("ws://")) {
            url = "http://" + url.substring(5);
        } else if (url.startsWith("wss://")) {
            url = "https://" + url.substring(6);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static String join(Set<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
