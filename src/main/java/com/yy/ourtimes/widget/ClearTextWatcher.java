/*
 * TextWatcher for a ClearEditText: on each text change it shows that field's clear icon only if
 * the field's mHasFocus flag is set and the new text is not empty.
 */
package com.yy.ourtimes.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon only while the field has focus and text.
 */
class ClearTextWatcher implements TextWatcher {
    final ClearEditText editText;

    ClearTextWatcher(ClearEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.setClearIconVisible(editText.mHasFocus && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
