/*
 * Answers three device questions from Android services: a device identifier, whether the phone
 * model string equals one fixed value, and a code looked up in the CountryCodes string array for
 * the SIM or locale country. getDeviceId keeps its result in the static deviceId, so later calls
 * return it without querying the services again.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.ourtimes.R;
import com.yy.sdk.crashreport.ReportUtils;

import java.util.Locale;

public class DeviceUtil2 {
    /**
     * Empty means not yet resolved, and getDeviceId leaves "" here when both sources fail, so
     * those calls query the services again next time.
     */
    public static String deviceId = "";

    public static boolean isAsusZ00DUO() {
        return TextHelper.isSameString(ReportUtils.getPhoneModelInfo(), "asus ASUS_Z00DUO");
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm;
        if (TextUtils.isEmpty(deviceId)) {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            //如果获取失败
            if (deviceId == null)
                deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // Keeps the rule that getDeviceId never returns null.
            if (deviceId == null) {
                deviceId = "";
            }
        }
        return deviceId;
    }

    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Uppercased so it can match the array entries; an empty SIM value falls back to the
        // default locale's country.
        String realCountry = tm.getSimCountryIso().toUpperCase();
        if (TextUtils.isEmpty(realCountry)) {
            realCountry = Locale.getDefault().getCountry().toUpperCase();
        }
        String country[];
        String result = "";
        String[] countries = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < countries.length; i++) {
            // Each entry must hold at least one comma, or the index below throws. The part before
            // the comma is returned and the part after it is compared: for an entry "1,US" and SIM
            // ISO "us", the result is "1", and no match leaves "".
            country = countries[i].split(",");
            if (country[1].trim().equals(realCountry.trim())) {
                result = country[0];
                break;
            }

        }
        return result;
    }

}
