/*
 * Collects key/value pairs in a list, keeping duplicates and insertion order. encode joins them
 * into a UTF-8, URL-encoded query string.
 */
package com.yy.android.sharesdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Query parameters of an HttpRequest, in the order added.
 */
public class RequestParams {
    private final List<String[]> params = new ArrayList<String[]>();

    public void add(String key, String value) {
        params.add(new String[]{key, value});
    }

    /**
     * "k1=v1&k2=v2", URL-encoded.
     */
    public String encode() {
        StringBuilder query = new StringBuilder();
        try {
            for (String[] param : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value encodes as empty, so add("a", null) gives "a="; a null key is not
                // replaced.
                query.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
