/*
 * On click, empties the input only when it holds exactly the minimum amount. For example, with
 * minAmount 10 the text "10" is cleared, while "100" stays unchanged.
 */
package com.yy.ourtimes.dialog;

import android.view.View;

/***
 * 清除默认输入
 */
class RPCreateClearClickListener implements View.OnClickListener {

    final RPCreateDialog dialog;

    RPCreateClearClickListener(RPCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final String input = dialog.inputEdit.getText().toString();
        // Empty text is skipped before parsing, so a blank field is left alone.
        if (input.length() > 0 && Integer.parseInt(input) == dialog.minAmount) {
            dialog.inputEdit.setText("");
        }
    }
}
