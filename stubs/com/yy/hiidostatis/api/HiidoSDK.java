/*
 * Stand-in for the statistics SDK (com.yy.hiidostatis, obfuscated method names kept): every report
 * is logged through Logger and nothing is sent away. Common fields set with a(key, value) and the
 * user set with a(uid) are kept and logged with each event.
 */
package com.yy.hiidostatis.api;

import android.app.Activity;
import android.view.MotionEvent;

import com.yy.androidlib.util.logging.Logger;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.LinkedHashMap;
import java.util.Map;

public class HiidoSDK {

    private static final String TAG = "HiidoSDK";
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME, DO_NOT_REPORT_ON_FUTURE_RESUME
    }

    private final Map<String, String> common = new LinkedHashMap<String, String>();
    private long uid;

    public static HiidoSDK a() {
        return INSTANCE;
    }

    private void log(String what) {
        Map<String, String> fields;
        synchronized (common) {
            fields = new LinkedHashMap<String, String>(common);
        }
        Logger.debug(TAG, "%s uid:%s common:%s", what, uid, fields);
    }

    /** Touch event (for click heat maps). */
    public void a(MotionEvent event) {
    }

    /** Page leave. */
    public void a(Activity activity, PageActionReportOption option) {
        log("page pause " + activity.getClass().getSimpleName());
    }

    /** Page resume. */
    public void a(long uid, Activity activity) {
        log("page resume " + activity.getClass().getSimpleName());
    }

    /** Current user. */
    public void a(long uid) {
        this.uid = uid;
    }

    /** Common field; null removes it. */
    public void a(String key, String value) {
        synchronized (common) {
            if (value == null) {
                common.remove(key);
            } else {
                common.put(key, value);
            }
        }
    }

    /** Location. */
    public void a(double longitude, double latitude, double altitude) {
        log("location " + longitude + "," + latitude + "," + altitude);
    }

    /** User info. */
    public void a(String uid, String nick, String type, Property property) {
        log("user " + uid + " " + nick + " " + type + " " + property);
    }

    /** Event with a label. */
    public void b(long uid, String event, String label) {
        log("event " + event + " label:" + label);
    }

    /** Event with a label and properties. */
    public void a(long uid, String event, String label, Property property) {
        log("event " + event + " label:" + label + " " + property);
    }

    /** Event with a custom id and value. */
    public void a(long uid, String event, long customId, String value) {
        log("event " + event + " id:" + customId + " value:" + value);
    }

    /** Event with a long value. */
    public void a(long uid, String event, long value, String label, Property property) {
        log("event " + event + " value:" + value + " label:" + label + " " + property);
    }

    /** Event with a double value. */
    public void a(long uid, String event, double value, String label, Property property) {
        log("event " + event + " value:" + value + " label:" + label + " " + property);
    }

    /** Event with a label, value and custom id. */
    public void a(long uid, String event, String label, long value, String customId) {
        log("event " + event + " label:" + label + " value:" + value + " id:" + customId);
    }

    /** Event with several labels. */
    public void a(long uid, String event, String v1, String v2, String v3, String v4) {
        log("event " + event + " " + v1 + "," + v2 + "," + v3 + "," + v4);
    }

    /** Content event. */
    public void a(String key, l content, boolean now) {
        log("content " + key + " " + content);
    }
}
