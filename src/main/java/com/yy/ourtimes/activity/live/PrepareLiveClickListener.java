/*
 * Tapping the prepare-live area hides the soft keyboard through KeyboardUtils and changes no other
 * state.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.util.KeyboardUtils;

class PrepareLiveClickListener implements View.OnClickListener {
    final PrepareLiveActivity activity;

    PrepareLiveClickListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(activity);
    }
}
