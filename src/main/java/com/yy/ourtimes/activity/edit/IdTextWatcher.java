package com.yy.ourtimes.activity.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed ID in the form that is saved: lower case, without spaces.
 */
class IdTextWatcher implements TextWatcher {

    final IdEditActivity activity;

    IdTextWatcher(IdEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String normalized = text.replace(" ", "").toLowerCase();
        // The replace triggers this watcher again, which then finds nothing to change.
        if (!normalized.equals(text)) {
            s.replace(0, s.length(), normalized);
        }
    }
}
