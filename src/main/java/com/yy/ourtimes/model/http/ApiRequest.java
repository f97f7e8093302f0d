package com.yy.ourtimes.model.http;

import android.content.Context;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Blocking form POST to an outside URL (not the backend); call it off the main thread.
 */
public class ApiRequest {

    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(8, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
    }

    /**
     * @param keyValuePairs name, value, name, value, ... (values are sent as their toString())
     * @return the response body
     */
    public static String request(Context context, String url, Object... keyValuePairs) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            form.add(String.valueOf(keyValuePairs[i]), String.valueOf(keyValuePairs[i + 1]));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("http status " + response.code() + " of " + url);
        }
        return response.body().string();
    }
}
