/*
 * Performs the app validation check as a plain HTTP GET. validateApp packs the app id and the
 * JSON-encoded post data into query parameters; fetchResponse appends them to the URL, sends the
 * request with the session headers and reads the whole body as text; validateApp then reads the
 * code field of the JSON reply. A code of 1 means valid, and any other code or an empty body means
 * invalid. The shared Gson writes and reads Dates as epoch milliseconds through DateTypeAdapter.
 */
package com.yy.ourtimes.model.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpUtils {

    private static final String LOG_TAG = "HttpTest";

    /**
     * Both timeouts are 20000 ms, so a silent server can hold the calling thread about 20 s while
     * connecting and up to 20 s on each blocked read.
     */
    private static final int CONNECT_TIMEOUT_MS = 20 * 1000;
    private static final int READ_TIMEOUT_MS = CONNECT_TIMEOUT_MS;

    private static final String AUTH_HEADER = "X-Authorization";
    private static final String ANONYMOUS_ID_HEADER = "X-AnonymousID";
    private static final String CLIENT_HEADER = "X-Client";
    private static final String CLIENT_VERSION_HEADER = "X-Client-Ver";
    private static final String CLIENT_PLATFORM = "Android";

    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class,
            new DateTypeAdapter())
            .create();

    public static void runHttpTest(Context context) {
        new HttpTestTask(context).execute();
    }

    public static boolean validateApp(String appId, String url, Map<String, Object> postData)
            throws IOException {
        boolean valid = false;
        // A LinkedHashMap keeps insertion order, so the query always lists appId, sign and data in
        // that order.
        Map<String, Object> requestData = new LinkedHashMap<String, Object>();
        requestData.put("appId", appId);
        String dataStr = "";
        // Null or empty post data sends an empty data value. Otherwise the map becomes JSON and is
        // URL-encoded so its quotes and braces survive inside the query string.
        if (postData != null && !postData.isEmpty()) {
            dataStr = (GSON.toJson(postData));
            dataStr = (URLEncoder.encode(dataStr, "UTF-8"));
        }
        requestData.put("sign", "");
        requestData.put("data", dataStr);

        String response = fetchResponse(url, requestData);
        if (!TextUtils.isEmpty(response)) {
            JsonObject result = GSON.fromJson(response, JsonElement.class).getAsJsonObject();
            // A missing code field is read as 0, which counts as invalid.
            int code = result.get("code") == null ? 0 : result.get("code").getAsInt();
            String msg =
                    result.get("msg") == null ? null : result.get("msg").getAsString();
            JsonElement dataFromRes = result.get("data") == null ? null : result.get("data");
            Logger.info(LOG_TAG, "http test code: %d", code);
            if (code == 1) {
                valid = true;
            }
        }
        return valid;
    }

    private static String fetchResponse(String urlStr, Map<String, Object> params) throws IOException {
        BufferedReader reader = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        String data = null;

        try {
            // Each entry is written as &key=value. For a URL ending in /validate the result is
            // /validate?appId=...&sign=&data=...; a URL that already has ? and ends in & gets the
            // pairs without the first &, and any other URL with ? gets them with it.
            if (params != null && !params.isEmpty()) {
                StringBuffer buffer = new StringBuffer();
                Set<Entry<String, Object>> keys = params.entrySet();
                for (Entry<String, Object> key : keys) {
                    buffer.append("&").append(key.getKey()).append("=").append(key.getValue());
                }
                if (urlStr.contains("?")) {
                    if (urlStr.endsWith("&")) {
                        urlStr = urlStr + buffer.substring(1).toString();
                    } else {
                        urlStr = urlStr + buffer.toString();
                    }
                } else {
                    urlStr = urlStr + "?" + buffer.substring(1).toString();
                }
            }

            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // The authorization header joins the session's encrypted login info and icon URL with
            // a comma.
            conn.setRequestProperty(AUTH_HEADER, LoginSessionManager.getInstance().encryptLastLoginInfo() + "," + LoginSessionManager.getInstance().getIconUrl());
            conn.setRequestProperty(CLIENT_HEADER, CLIENT_PLATFORM);
            conn.setRequestProperty(CLIENT_VERSION_HEADER, "0.0.9");
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.connect();

            is = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuffer responseData = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                responseData.append(line);
            }
            data = responseData.toString();
        } catch (Exception ex) {
            Logger.error(LOG_TAG, "Failed to loadDataInner:", ex);
            if (ex instanceof IOException) {
                throw (IOException) ex;
            }
            data = null;
        } finally {
            // Errors while closing are swallowed, so they can't replace the result or an exception
            // already being thrown.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {

            }
        }

        return data;
    }

    public static class DateTypeAdapter extends TypeAdapter<java.util.Date> {
        @Override
        public void write(JsonWriter out, java.util.Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getTime());
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // The token is read as a string and parsed as a long, so a JSON number and a numeric
            // string both give a Date; a non-integer string throws NumberFormatException.
            String longStr = in.nextString();
            return new Date(Long.parseLong(longStr));
        }

    }
}
