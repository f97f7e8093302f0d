/*
 * Focus listener for ClearEditText that records the focus state, shows the clear icon only while
 * the field has focus and holds text, and then forwards the event.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class ClearFocusListener implements View.OnFocusChangeListener {
    final ClearEditText editText;

    ClearFocusListener(ClearEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.editText.mHasFocus = hasFocus;
        if (hasFocus) {
            this.editText.setClearIconVisible(this.editText.getText().length() > 0);
        } else {
            this.editText.setClearIconVisible(false);
        }

        // The caller's own focus listener runs only after the icon state has been updated.
        if (this.editText.onFocusChangeListener != null) {
            this.editText.onFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }
}
