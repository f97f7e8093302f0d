/*
 * Click handler that reports the host console as opened by click, then shows the console window.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.statistics.LiveStatHelper;

class HostLiveConsoleClickListener implements View.OnClickListener {

    final HostLiveActivity activity;

    HostLiveConsoleClickListener(HostLiveActivity fragment) {
        activity = fragment;
    }

    @Override
    public void onClick(View v) {
        LiveStatHelper.INSTANCE.reportShowHostConsole(LiveStatHelper.ShowHostConsoleWay.CLICK);
        activity.showHostConsoleWindow();
    }
}
