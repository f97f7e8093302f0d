/*
 * Stand-in for the statistics SDK's content map (com.yy.hiidostatis.api, obfuscated name l;
 * a(..) = put).
 */
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class l {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void a(String key, String value) {
        values.put(key, value);
    }

    public void a(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
