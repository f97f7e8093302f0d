/*
 * Toolbar button handler: anonymous users get the login dialog, while signed-in users get a click
 * report tagged with the current tab and the followed-users web panel, placed just below the
 * toolbar.
 */
package com.yy.ourtimes.activity.main;

import android.view.View;

import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.statistics.H5StatHelper;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.wxapi.WXEntryActivity;

class ToolbarLoginClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToolbarLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Config.INSTANCE.isAnonymous()) {
            WXEntryActivity.launchAsDialogFromEnum(activity, activity.liveModel.isLiveValid(),
                    LoginStatHelper.AnonymousLoginFrom.TOOLBAR_FOLLOWED);
        } else {
            if (activity.currentTab == 0) {
                H5StatHelper.INSTANCE.reportMyFollowingsClick("HOT");
            } else {
                H5StatHelper.INSTANCE.reportMyFollowingsClick("DISCOVER");
            }
            int offset = activity.currentTab == 0 ? activity.homeScrollOffset : activity.discoverScrollOffset;
            // The panel's top is the current tab's app bar offset (zero, or negative while
            // collapsed) plus the toolbar height minus 7 dp; e.g. offset -40, height 150 and
            // dpToPx(7) of 14 give 96.
            activity.webFollowedView.show(offset + activity.toolbarHeight - DisplayUtil.dpToPx(7));
            if (activity.feedFragment != null) {
                // The hot-feed web fragment is handed over only when the feed fragment exists.
                activity.webFollowedView.setFeedHotWebFragment(activity.feedFragment.getWebFragment());
            }
        }
    }
}
