package com.yy.ourtimes.activity.main;

import android.view.View;

import com.yy.ourtimes.util.TestingConsoleHelper;

/**
 * Long press on the toolbar avatar opens the testing console where it is available.
 */
class ProfileLongClickListener implements View.OnLongClickListener {
    final MainActivity activity;

    ProfileLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        return TestingConsoleHelper.tryOpenTestingConsole(activity);
    }
}
