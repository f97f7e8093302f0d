/*
 * Long-press handler that tries to open the testing console; a true result marks the long press as
 * consumed.
 */
package com.yy.ourtimes.activity.main;

import android.view.View;

import com.yy.ourtimes.util.TestingConsoleHelper;

class MainLongClickListener implements View.OnLongClickListener {
    final MainActivity activity;

    MainLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        return TestingConsoleHelper.tryOpenTestingConsole(activity);
    }
}
