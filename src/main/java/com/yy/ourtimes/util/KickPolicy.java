package com.yy.ourtimes.util;

/**
 * What to do when the same account joins a live room from another device: the user is asked
 * before the other device is kicked out.
 */
public class KickPolicy {

    public static boolean isAutoKick() {
        return false;
    }
}
