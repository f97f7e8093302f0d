/*
 * Long press on the host card tries to open the testing console, and the helper's return value
 * decides whether the long click counts as consumed.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.util.TestingConsoleHelper;

class HostLiveCardLongClickListener implements View.OnLongClickListener {

    final HostLiveCardFragment fragment;

    HostLiveCardLongClickListener(HostLiveCardFragment f) {
        fragment = f;
    }

    @Override
    public boolean onLongClick(View v) {
        return TestingConsoleHelper.tryOpenTestingConsole(fragment.getActivity());
    }
}
