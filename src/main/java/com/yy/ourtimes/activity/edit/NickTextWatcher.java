/*
 * Watches the nickname field and drives the save menu item that NickEditActivity holds, through
 * the activity's shared saveMenuItem and saveText fields: after each edit it recolours that title
 * and turns the item on or off.
 */
package com.yy.ourtimes.activity.edit;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.yy.ourtimes.R;

/**
 * Enables the save item only while the nickname has visible text, greying it out otherwise.
 */
class NickTextWatcher implements TextWatcher {

    final NickEditActivity activity;

    NickTextWatcher(NickEditActivity activity) {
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
        // The menu may not be inflated yet.
        if (activity.saveMenuItem == null) {
            return;
        }
        // The text is trimmed, so a nickname of only spaces counts as empty: "  " trims to length
        // 0 and disables saving.
        boolean enabled = s.toString().trim().length() > 0;
        // The colour span covers the whole saveText, normal colour when saving is allowed and the
        // sub colour otherwise; the title is set again below so the item shows the recoloured
        // text.
        activity.saveText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,
                enabled ? R.color.text_normal : R.color.text_normal_sub)), 0,
                activity.saveText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        activity.saveMenuItem.setTitle(activity.saveText);
        activity.saveMenuItem.setEnabled(enabled);
    }
}
