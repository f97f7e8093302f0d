package com.yy.android.independentlogin.util;

import android.os.Build;

/**
 * Device facts put into login reports.
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
