/*
 * Base for one-shot navigation commands: start sets the started flag before delegating to doStart,
 * so each command instance navigates at most once. The from field records the statistics source,
 * H5 unless setFrom changes it.
 */
package com.yy.ourtimes.model.nav;

import android.app.Activity;

import com.yy.ourtimes.statistics.LiveStatHelper;

abstract class NavCommand {
    protected boolean started = false;
    protected LiveStatHelper.WatchLiveFrom from = LiveStatHelper.WatchLiveFrom.H5;

    public boolean start(Activity from) {
        // Any repeat call returns false without running doStart again.
        if (started) return false;

        started = true;
        return doStart(from);
    }

    public void setFrom(LiveStatHelper.WatchLiveFrom from) {
        this.from = from;
    }

    /**
     * In subclasses the Activity parameter named from hides the statistics field of the same name.
     */
    protected abstract boolean doStart(Activity from);
}
