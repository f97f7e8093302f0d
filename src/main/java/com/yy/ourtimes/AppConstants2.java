package com.yy.ourtimes;

/**
 * Build switches. ENABLE_STATS is true in a release build: no environment toast, no http body
 * logging, no testing console.
 */
public final class AppConstants2 {

    public static final boolean ENABLE_STATS = true;

    private AppConstants2() {
    }
}
