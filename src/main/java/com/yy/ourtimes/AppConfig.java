package com.yy.ourtimes;

/**
 * The same build switch as {@link AppConstants2#ENABLE_STATS}, under the name the testing console
 * reads.
 */
public final class AppConfig {

    public static final boolean ENABLE_STATS = AppConstants2.ENABLE_STATS;

    private AppConfig() {
    }
}
