/*
 * Input filter that builds the text as it would read after the edit and, when more than two digits
 * follow the first dot, shortens the inserted text to drop the excess; deletions and edits without
 * a dot pass unchanged.
 */
package com.yy.ourtimes.activity.income;

import android.text.InputFilter;
import android.text.Spanned;

// Limits the number of decimal places of the entered amount.
class WithdrawAmountFilter implements InputFilter {
    final WithdrawActivity activity;

    WithdrawAmountFilter(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String ammountString = source.toString();
        if (!"".equals(ammountString)) {
            String destStr = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
            String[] split = destStr.split("\\.");
            if (split.length > 1) {
                final int sourceDecimalLen = split[1].length() + 1;  //+1 for dot itself
                // Example: dest "1.23" plus typed "4" gives "1.234", split[1] "234", length 4 with
                // the dot, offset 1, so the insertion is cut to nothing.
                int decimalOffset = sourceDecimalLen - 3;
                // Math.max keeps the cut end at or after start when the excess is longer than the
                // insertion, so the result is at worst empty.
                return decimalOffset > 0 ? source.subSequence(start, Math.max(start, end - decimalOffset)) : null;
            }
        }
        return null;
    }
}
