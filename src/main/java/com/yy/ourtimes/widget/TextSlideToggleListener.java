/*
 * Click handler that flips the slide button by setting its checked state to the opposite of isOn.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class TextSlideToggleListener implements View.OnClickListener {
    final TextSlideButton button;

    TextSlideToggleListener(TextSlideButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        this.button.setChecked(!this.button.isOn);
    }
}
