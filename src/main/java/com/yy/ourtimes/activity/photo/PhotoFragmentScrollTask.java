/*
 * One tick of a timer-driven panel animation. Each run moves the view's height by offset and
 * clamps it between 0 and the view's width. At either limit it stops the fragment's scrollTimer,
 * and it posts the result to scrollHandler on another thread.
 */
package com.yy.ourtimes.activity.photo;

import android.os.Message;
import android.view.View;

import java.util.TimerTask;

class PhotoFragmentScrollTask extends TimerTask{

    final PhotoFragment fragment;
    final View view;
    /**
     * offset is the step per tick: a negative value shrinks the view and a positive value grows
     * it.
     */
    final int offset;
    final int arg;

    PhotoFragmentScrollTask(PhotoFragment fragment, View view, int offset, int arg){
        this.fragment = fragment;
        this.view = view;
        this.offset = offset;
        this.arg = arg;
    }

    @Override
    public void run() {
        // Example: with height 900, width 1080 and offset 150, one run posts 1050 with what 0. The
        // next run computes 1200, which is clamped to 1080 with what 1.
        int value = view.getHeight() + offset;
        Message msg = new Message();
        // Shrinking below zero clamps the height to 0 and tags the message 2, which
        // PhotoFragmentHandler turns into onScrolledUp().
        if (value <= 0 && offset <= 0) {
            value = 0;
            msg.what = 2;
            // scrollTimer may be null, so it is checked before cancel().
            if (fragment.scrollTimer != null) {
                fragment.scrollTimer.cancel();
            }
        }
        // The width is the upper limit, so a fully expanded panel is as tall as it is wide.
        if (value >= view.getWidth() && offset >= 0) {
            value = view.getWidth();
            msg.arg2 = arg;
            msg.what = 1;
            if (fragment.scrollTimer != null) {
                fragment.scrollTimer.cancel();
            }
        }
        msg.obj = view;
        msg.arg1 = value;
        // The view is not resized here; PhotoFragmentHandler applies arg1 when it handles the
        // message.
        fragment.scrollHandler.sendMessage(msg);
    }
}
