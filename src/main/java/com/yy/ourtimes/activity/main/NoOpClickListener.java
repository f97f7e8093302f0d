/*
 * Click listener that does nothing; attaching it makes a view clickable so taps stop there.
 */
package com.yy.ourtimes.activity.main;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
