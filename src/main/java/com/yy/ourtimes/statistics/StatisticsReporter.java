/*
 * Thin static wrappers over the analytics SDK singleton: each method fetches the logged-in uid at
 * call time and forwards the event name with its extra string, number and property set, so every
 * report is tagged with whoever is logged in when it is sent.
 */
package com.yy.ourtimes.statistics;

import android.support.annotation.Nullable;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

public class StatisticsReporter {
    public static void reportEvent(String event) {
        reportEventValue(event, null);
    }

    public static void reportEventValue(String event, @Nullable String extra) {
        HiidoSDK.a().b(currentUid(), event, extra);
    }

    public static void reportEventProperty(String event, String extra, Property property) {
        HiidoSDK.a().a(currentUid(), event, extra, property);
    }

    /**
     * The long argument fills the SDK call's numeric slot; reportEventLongValue reuses this method
     * with a null string.
     */
    public static void reportEventLong(String event, @Nullable String value, long customId) {
        HiidoSDK.a().a(currentUid(), event, customId, value);
    }

    public static void reportEventLongProperty(String event, @Nullable String extra, long lv, Property property) {
        HiidoSDK.a().a(currentUid(), event, lv, extra, property);
    }

    public static void reportEventDoubleProperty(String event, @Nullable String extra, double dv, Property property) {
        HiidoSDK.a().a(currentUid(), event, dv, extra, property);
    }

    public static void reportEventLongValue(String event, long value) {
        reportEventLong(event, null, value);
    }

    public static void reportEventLongString(String event, @Nullable String extra, long value, String customId) {
        HiidoSDK.a().a(currentUid(), event, extra, value, customId);
    }

    /**
     * Up to three free-form strings go out, followed by a trailing null argument.
     */
    public static void reportEventStrings(String event, @Nullable String v1, @Nullable String v2, @Nullable String v3) {
        HiidoSDK.a().a(currentUid(), event, v1, v2, v3, null);
    }

    /**
     * Encodes a tri-state flag for report strings: null gives "-1", true gives "1" and false gives
     * "0".
     */
    static String booleanToString(Boolean b) {
        if (null == b) return "-1";
        return b ? "1" : "0";
    }

    private static long currentUid() {
        return LoginSessionManager.getInstance().getUid();
    }
}
