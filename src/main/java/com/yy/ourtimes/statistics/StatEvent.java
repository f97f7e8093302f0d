/*
 * Holds one collected statistic, the type PeriodicCollector.collect returns and report consumes: a
 * category from the constants below, a name, a numeric value and a mutable extras map.
 */
package com.yy.ourtimes.statistics;

import android.support.v4.util.ArrayMap;

import com.yy.android.independentlogin.LoginSessionManager;

import java.util.Map;

class StatEvent {

    public final String category;
    public final String name;
    public final double value;
    public final Map<String, Object> extras = new ArrayMap<String, Object>();

    /**
     * Uid and timestamp are captured when the event is built, not when it is reported, so a later
     * logout or a reporting delay does not change them.
     */
    public final long uid = LoginSessionManager.getInstance().getUid();

    public final long timestamp = System.currentTimeMillis();


    public static final String MEMORY_TYPE = "MEMORY";
    public static final String CPU_TYPE = "CPU";
    public static final String CPU_TEMP_TYPE = "CPU_TEMP";
    public static final String FRAME_RATE_TYPE = "FRAME_RATE";
    public static final String GC_TYPE = "GC";

    public static final String NETWORK_TYPE = "NETWORK";
    public static final String HTTP_TYPE = "HTTP";

    public static final String LOGIN_TYPE = "LOGIN";

    public static final String ZALSAZA_TYPE = "ZALSAZA";

    public static final String JOIN_CHANNEL_TYPE = "JOIN_CHANNEL";

    public StatEvent(@Label String category, String name, double value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    /**
     * Events without a measured value default to 0.
     */
    public StatEvent(@Label String category, String name) {
        this(category, name, 0);
    }

    @interface Label {
    }
}
