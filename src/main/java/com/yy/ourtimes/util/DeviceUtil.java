package com.yy.ourtimes.util;

import android.os.Build;

/**
 * Whether views may use a hardware layer while they animate (API 11 and later).
 */
public class DeviceUtil {

    public static boolean supportsHardwareLayer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isHardwareAccelerated() {
        return supportsHardwareLayer();
    }

    public static boolean shouldUseLayerType() {
        return supportsHardwareLayer();
    }

    public static boolean supportsLayerType() {
        return supportsHardwareLayer();
    }
}
