/*
 * Single countdown step run on CountDownHelper's handler: while remaining is positive it shows
 * that number, animates it and decrements it, and otherwise it hides the text and notifies the end
 * listener.
 */
package com.yy.ourtimes.widget;

import android.view.View;

class CountDownTicker implements Runnable {
    final CountDownHelper owner;

    CountDownTicker(CountDownHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.remaining > 0) {
            owner.textView.setText("" + owner.remaining);
            owner.textView.startAnimation(owner.animation);

            owner.remaining --;
        } else {
            owner.textView.setVisibility(View.GONE);
            if (owner.listener != null) {
                owner.listener.onCountDownEnd(owner);
            }
        }
    }
}
