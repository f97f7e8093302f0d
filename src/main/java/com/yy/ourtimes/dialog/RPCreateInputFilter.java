/*
 * Caps the edit field at 7 characters. An edit that would go over the limit shows a toast and is
 * dropped entirely.
 */
package com.yy.ourtimes.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.ToastUtil;

/***
 * 处理输入字数超出限制
 */
class RPCreateInputFilter implements InputFilter {

    final RPCreateDialog dialog;

    RPCreateInputFilter(RPCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is 7 minus the length the text would have after replacing dest[dstart, dend) with
        // source[start, end).
        int keep = 7 - (dest.length() + (end - start) - (dend - dstart));

        // For example, with 6 characters held and 2 typed, 7 - (6 + 2 - 0) = -1. The whole
        // insertion is then rejected by returning an empty string, not even the first character
        // that would fit.
        if (keep < 0) {
            ToastUtil.showToast(dialog.getContext(), R.string.rp_input_overflow);
            source = "";
        }

        return source;
    }
}
