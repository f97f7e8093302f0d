/*
 * Updates the remaining-character counter against a limit of 12 while the bulletin is edited.
 */
package com.yy.ourtimes.widget.bulletview;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.ourtimes.R;

class BulletinTextWatcher implements TextWatcher {

    final BulletinEditView editView;

    BulletinTextWatcher(BulletinEditView bulletineditview) {
        editView = bulletineditview;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Reads the edit field's full text rather than the callback arguments. Example: 5
        // characters leave 7, and 15 characters display as 0 because the count is clamped.
        int left = 12 - editView.mBulletinEdit.getText().length();

        if (editView.mLeftBulletinNum != null) {
            editView.mLeftBulletinNum.setText(String.valueOf(left <= 0 ? 0 : left));
        }
        // When the field is empty, the input hint is restored.
        if (left == 12) {
            editView.mBulletinEdit.setHint(editView.getContext().getString(R.string.please_input));
        }
    }
}
