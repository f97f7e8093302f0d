/*
 * Routes messages to the picker view by their what code: 0 runs checkPickEnd and 1 passes msg.obj
 * to onPickTick; other codes are ignored.
 */
package com.yy.ourtimes.widget;

import android.os.Handler;
import android.os.Message;

class HeaderHandler extends Handler {
    final HeaderAnimPickerView view;

    HeaderHandler(HeaderAnimPickerView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            view.checkPickEnd();
        }
        if (msg.what == 1) {
            // msg.obj must be a Float here, or the cast throws ClassCastException.
            view.onPickTick((Float) msg.obj);
        }
    }
}
