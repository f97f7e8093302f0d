/*
 * Replacement for the media SDK's hardware H.264 setting (com.zalsaza.live.utils). The stand-in
 * media SDK has no hardware codec path, so after the one-time config it answers disabled.
 */
package com.zalsaza.live.utils;

public class Hw264Config {

    private static boolean configured;
    private static boolean enabled;

    public static synchronized void doH264ConfigOnce() {
        if (!configured) {
            configured = true;
            enabled = false;
        }
    }

    public static synchronized boolean isHw264Enabled() {
        return enabled;
    }
}
