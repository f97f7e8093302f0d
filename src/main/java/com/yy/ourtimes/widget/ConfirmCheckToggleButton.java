package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * ToggleButton that asks its ConfirmCheckListener before a user toggle changes the state; the
 * toggle is dropped when the listener refuses. forceSetChecked changes the state without asking.
 */
public class ConfirmCheckToggleButton extends ToggleButton {

    public interface ConfirmCheckListener {
        /** Returns true to accept the change to the given state. */
        boolean onConfirmCheck(ConfirmCheckToggleButton button, boolean checked);
    }

    private ConfirmCheckListener confirmCheckListener;

    public ConfirmCheckToggleButton(Context context) {
        super(context);
    }

    public ConfirmCheckToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmCheckToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConfirmCheckListener(ConfirmCheckListener listener) {
        this.confirmCheckListener = listener;
    }

    @Override
    public void toggle() {
        boolean target = !isChecked();
        if (confirmCheckListener == null || confirmCheckListener.onConfirmCheck(this, target)) {
            super.toggle();
        }
    }

    /** Sets the state without asking the confirm listener. */
    public void forceSetChecked(boolean checked) {
        super.setChecked(checked);
    }
}
