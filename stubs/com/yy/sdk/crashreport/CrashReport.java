/*
 * Stand-in for the crash/feedback report SDK (com.yy.sdk.crashreport): feedback, with the names
 * and sizes of the log files set by setUserLogList and the image paths, is posted as JSON
 * {type, content, images, logs} to the report server that the setting "standin.crashreport.url"
 * names (the backend stand-in's /crashreport/feedback, set by BackendServer.start), on a worker
 * thread. Without the setting it is only logged.
 */
package com.yy.sdk.crashreport;

import com.yy.androidlib.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CrashReport {

    public static final String URL_PROPERTY = "standin.crashreport.url";
    private static final String TAG = "CrashReport";
    private static List<String> userLogs = new ArrayList<String>();

    public static void submitFeedback(String content) {
        submitFeedback(0, content);
    }

    public static void submitFeedback(int type, String content) {
        submitFeedbackWithImages(type, content);
    }

    public static void submitFeedbackWithImages(int type, String content, String... images) {
        final JSONObject report = new JSONObject();
        try {
            report.put("type", type);
            report.put("content", content);
            JSONArray imageList = new JSONArray();
            for (String image : images == null ? new String[0] : images) {
                imageList.put(image);
            }
            report.put("images", imageList);
            JSONArray logs = new JSONArray();
            for (String path : userLogs) {
                File file = new File(path);
                logs.put(new JSONObject().put("name", file.getName()).put("size", file.length()));
            }
            report.put("logs", logs);
        } catch (Exception e) {
            Logger.error(TAG, "feedback not built", e);
            return;
        }
        final String url = System.getProperty(URL_PROPERTY);
        Logger.info(TAG, "feedback %s to %s", report, url);
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    OutputStream out = connection.getOutputStream();
                    out.write(report.toString().getBytes("UTF-8"));
                    out.close();
                    Logger.info(TAG, "feedback sent: %d", connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Logger.error(TAG, "feedback not sent", e);
                }
            }
        }, "crashreport-feedback").start();
    }

    public static void setUserLogList(List<String> logs) {
        userLogs = logs == null ? new ArrayList<String>() : new ArrayList<String>(logs);
    }
}
