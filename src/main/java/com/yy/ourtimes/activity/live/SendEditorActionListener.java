/*
 * Handles editor actions from the chat input: the IME send action or Enter sends the message,
 * except that Enter while isInputShown is set only clears that flag.
 */
package com.yy.ourtimes.activity.live;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SendEditorActionListener implements TextView.OnEditorActionListener {
    final WatchLiveActivity activity;

    SendEditorActionListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Trace: Enter with isInputShown true clears the flag and returns false, and a second
            // Enter then sends and returns true. IME_ACTION_SEND with a null event always sends.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && activity.isInputShown) {
                activity.isInputShown = false;
            } else {
                activity.sendChatMessage();
                activity.isInputShown = false;
                handled = true;
            }

        }
        return handled;
    }
}
