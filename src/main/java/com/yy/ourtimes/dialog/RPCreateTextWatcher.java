/*
 * Watches the amount box of RPCreateDialog. After each edit it parses the text, shows the number
 * as the total and enables the create button for a valid amount.
 */
package com.yy.ourtimes.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed amount as the total and enables the create button only from the minimum up.
 */
class RPCreateTextWatcher implements TextWatcher {

    final RPCreateDialog dialog;

    RPCreateTextWatcher(RPCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box, or text that is not an int, such as a number too large for int, counts as
        // 0.
        int value = 0;
        try {
            value = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            value = 0;
        }
        dialog.totalMbView.setText(String.valueOf(value));
        // Needs both above 0 and at least the minimum. With minAmount 0, an empty box gives 0 and
        // the button stays disabled.
        dialog.createButton.setEnabled(value > 0 && value >= dialog.minAmount);
    }
}
