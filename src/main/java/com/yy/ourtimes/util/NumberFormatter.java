/*
 * Formats counts for display: values below one million as plain digits, larger ones scaled down
 * and given a unit string from resources. A second method adds grouping separators to an int.
 */
package com.yy.ourtimes.util;

import android.content.Context;

import com.yy.ourtimes.R;

import java.text.DecimalFormat;

public class NumberFormatter {
    public static String formatCount(Context context, long count) {
        if (count < 1000000) {
            return String.valueOf(count);
        }

        if (count < 1000000000) {
            DecimalFormat decimalFormat = new DecimalFormat("###");
            // Divides by 10,000 and rounds half-even to a whole number, so 2,345,678 becomes "235"
            // followed by the userInfo_number_million string.
            double n = (double) count / 10000;
            return decimalFormat.format(n) + context.getString(R.string.userInfo_number_million);
        }

        if (count >= 1000000000) {
            DecimalFormat decimalFormat = new DecimalFormat("###");
            // Divides by 100,000,000, so 1,500,000,000 becomes "15" plus the billion string.
            double n = (double) count / 100000000;
            return decimalFormat.format(n) + context.getString(R.string.userInfo_number_billion);
        }

        return String.valueOf(count);
    }

    public static String formatWithSeparators(int l) {
        // 1234567 becomes "1,234,567", with the default locale's grouping symbol.
        DecimalFormat numberFormat = new DecimalFormat("#,###");
        return numberFormat.format(l);
    }
}
