/*
 * Runs on the handler's thread and applies the steps that PhotoFragmentScrollTask posts from its
 * timer thread. It resizes the view and reports when the view reaches either end.
 */
package com.yy.ourtimes.activity.photo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PhotoFragmentHandler extends Handler{

    final PhotoFragment fragment;

    PhotoFragmentHandler(PhotoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 is the new offset for the view in obj. what 1 means the view is fully expanded,
        // with arg2 passed through, and what 2 means fully collapsed.
        fragment.applyOffset((View) msg.obj, msg.arg1);
        // A new Message has what set to 0, so plain intermediate steps only apply the offset.
        if (msg.what == 1) {
            fragment.onScrolledDown(msg.arg2);
        } else if (msg.what == 2) {
            fragment.onScrolledUp();
        }

    }

}
