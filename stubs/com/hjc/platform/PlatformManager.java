/*
 * Stand-in for the platform SDK's manager (com.hjc.platform). The native signal library asks it
 * to refresh the app status; the stand-in has no platform service to tell, so it only logs.
 */
package com.hjc.platform;

import android.util.Log;

public class PlatformManager {

    public static void updateAppStatus() {
        Log.d("PlatformManager", "updateAppStatus");
    }
}
