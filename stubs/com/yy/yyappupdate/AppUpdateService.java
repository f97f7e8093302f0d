/*
 * Stand-in for the app-update SDK's service (com.yy.yyappupdate, obfuscated names kept). It asks
 * the update server named by the setting "standin.appupdate.url" (the backend stand-in's
 * /appUpdate, set by BackendServer.start) for a release newer than the configured version:
 * GET <url>/query?productId=&version=&channel= -> {"result":200,"apkUrl":..} or {"result":204}.
 * A download fetches that apk into the configured directory, reporting progress; an install hands
 * the file to the system's package installer (ACTION_VIEW). Without the setting a query fails (101).
 * Query answers come on a worker thread, download progress and status on the main thread. Each call
 * is logged through the configured logger.
 */
package com.yy.yyappupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yy.androidlib.util.logging.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public enum AppUpdateService {
    INSTANCE;

    public static final String URL_PROPERTY = "standin.appupdate.url";

    private b_2 config;
    /** The apk of the update the last query found; null when none. */
    private volatile String apkUrl;
    private volatile File apkFile;

    /** Sets up the service. */
    public void a(b_2 config) {
        this.config = config;
        log("configured, product " + config.productId + ", version " + config.version + ", channel " + config.channel);
    }

    /** Starts the download of the apk that the last query found; false when there is none. */
    public boolean a(final com.yy.yyappupdate.a.a_2 downloadListener) {
        final String url = apkUrl;
        if (url == null || config == null) {
            log("download requested: no update found to download");
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, downloadListener);
            }
        }, "appupdate-download").start();
        return true;
    }

    /** Hands the downloaded apk to the package installer; false when nothing was downloaded. */
    public boolean a(com.yy.yyappupdate.a.b installListener) {
        File file = apkFile;
        if (file == null || !file.exists()) {
            log("install requested: nothing downloaded");
            installListener.onInstallFailed(1, new com.yy.yyappupdate.a.a.b());
            return false;
        }
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        config.context.startActivity(install);
        log("install started: " + file);
        return true;
    }

    /** Asks the update server for a newer release; the answer comes to the listener. */
    public void a(long uid, int flag, final com.yy.yyappupdate.a.c queryListener) {
        final String server = System.getProperty(URL_PROPERTY);
        final b_2 conf = config;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = 101;
                String url = null;
                try {
                    if (server != null && conf != null) {
                        JSONObject reply = new JSONObject(new String(fetch(server + "/query?productId="
                                + enc(conf.productId) + "&version=" + enc(conf.version) + "&channel="
                                + enc(conf.channel), null), "UTF-8"));
                        result = reply.getInt("result");
                        url = reply.optString("apkUrl", null);
                    }
                } catch (Exception e) {
                    log("query failed: " + e);
                }
                apkUrl = result == 200 ? url : null;
                log("query result " + result + " " + url);
                if (queryListener != null) {
                    queryListener.onQueryResult(result, result == 200 ? new com.yy.yyappupdate.a.a.c(url) : null);
                }
            }
        }, "appupdate-query").start();
    }

    private void download(String url, final com.yy.yyappupdate.a.a_2 listener) {
        boolean ok = false;
        try {
            File dir = config.downloadDir != null ? new File(config.downloadDir) : config.context.getCacheDir();
            dir.mkdirs();
            File file = new File(dir, "update.apk");
            OutputStream out = new FileOutputStream(file);
            try {
                fetch(url, new Object[]{out, listener});
            } finally {
                out.close();
            }
            apkFile = file;
            ok = true;
        } catch (Exception e) {
            log("download failed: " + e);
        }
        final boolean success = ok;
        main().post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadApkStatus(success, 0, new com.yy.yyappupdate.a.a.a());
            }
        });
    }

    /** GETs the url; with sink {out, listener} streams the body to out with progress, else returns it. */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static byte[] fetch(String url, Object[] sink) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("http status " + connection.getResponseCode() + " of " + url);
            }
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = sink == null ? new ByteArrayOutputStream() : (OutputStream) sink[0];
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (sink != null) {
                    final com.yy.yyappupdate.a.a_2 listener = (com.yy.yyappupdate.a.a_2) sink[1];
                    final long total0 = total;
                    final long done0 = done;
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadApkProgress(total0, done0);
                        }
                    });
                }
            }
            in.close();
            return sink == null ? ((ByteArrayOutputStream) out).toByteArray() : null;
        } finally {
            connection.disconnect();
        }
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private void log(String message) {
        if (config != null && config.logger != null) {
            config.logger.log(Log.INFO, "AppUpdateService: %s", message);
        } else {
            Logger.info("AppUpdateService", "%s", message);
        }
    }
}
