package com.yy.ourtimes.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for an account holder's name: keeps letters (any script) and the name dots
 * '·' and '.', drops everything else.
 */
public class AccountInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = Character.isLetter(c) || c == '\u00b7' || c == '.';
            if (!allowed && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        return kept == null ? null : kept.toString();
    }
}
