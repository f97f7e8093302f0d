/*
 * Request payload holders for user profile fields, the logged-in uid alone or paired with another
 * uid, a device identifier and push registration data. Most uid fields are filled in a field
 * initializer from LoginSessionManager. Each object therefore captures the session uid when it is
 * constructed and does not follow later logins or logouts. DeviceIdentity computes its mid once in
 * its constructor through getDeviceId, which catches every Throwable and never throws. PushInfo
 * keeps the integer codes for its osType and notifyType fields as static constants beside them.
 */
package com.yy.ourtimes.model.request;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.sdk.crashreport.CrashLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public class CommonParams {

    public static class UserProfile {
        /**
         * Read once when the profile object is built; the other fields stay null or 0 until a
         * caller sets them.
         */
        public long uid = LoginSessionManager.getInstance().getUid();
        public String username = null;
        public String headerUrl;
        public int sex;
        public String thirdPartyId;
        public String signature;
        public String nick;
        public String channel;
        public int userSource;
    }

    public static class LoginUidParams {
        public long uid = LoginSessionManager.getInstance().getUid();
    }

    public static class OtherUidParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        /**
         * Initializers run in textual order, so otherUid starts equal to the session uid read on
         * the line above; a caller targeting another user must overwrite it.
         */
        public long otherUid = uid;
    }

    public static class UidParams {
        /**
         * Not prefilled from the session: stays 0 until the caller assigns it.
         */
        public long uid;
    }

    public static class DeviceIdentity {
        public String mid;

        public DeviceIdentity(Context context) {
            mid = getDeviceId(context);
        }

        // Falls back to the SIM serial, then to a UUID built from the Android id and the Wi-Fi MAC.
        public static String getDeviceId(Context context) {
            try {
                final TelephonyManager tm = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                String tmDevice = tm.getDeviceId();
                // An empty string is treated like null, so both fall through to the next source.
                if (tmDevice == null || tmDevice.equals("")) {
                    tmDevice = tm.getSimSerialNumber();
                }
                if (tmDevice == null || tmDevice.equals("")) {
                    final String androidId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    WifiManager wifi = (WifiManager)
                            context.getSystemService(Context.WIFI_SERVICE);
                    final WifiInfo wifiInfo = wifi.getConnectionInfo();
                    final String macAddress = wifiInfo.getMacAddress();

                    // Each int hash is widened to long for one half of the UUID; a negative hash
                    // such as -5 is sign-extended and fills the upper 32 bits of that half with
                    // ones.
                    final UUID deviceUuid = new UUID(androidId.hashCode(),
                            macAddress.hashCode());
                    tmDevice = deviceUuid.toString();
                }
                return tmDevice;
            } catch (Throwable t) {
                CrashLog.writeLog("loginModel", "get device id failed!");
                return "";
            }
        }
    }

    public static class PushInfo {
        public long uid;
        public String deviceId;
        public String notifyId;
        public String connId;
        public int connType;
        public int osType;
        public int notifyType;

        /**
         * Source-retention markers are discarded after compilation and carry no values of their
         * own.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface OsTypeDef{}
        public static final int ANDROID = 0;
        public static final int IOS = 1;

        @Retention(RetentionPolicy.SOURCE)
        public @interface NotifyTypeDef{}
        public static final int APNS = 1;
        public static final int MISAKA = 2;
        /**
         * MI_PUSH equals the int default, so a PushInfo whose notifyType is never set reads as
         * MI_PUSH, just as an unset osType reads as ANDROID.
         */
        public static final int MI_PUSH = 0;
    }
}
