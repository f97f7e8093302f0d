/*
 * Stand-in for the statistics SDK's event properties (com.yy.hiidostatis, a(..) = put).
 */
package com.yy.hiidostatis.defs.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public class Property {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void a(String key, String value) {
        values.put(key, value);
    }

    public void a(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public void a(String key, double value) {
        values.put(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
