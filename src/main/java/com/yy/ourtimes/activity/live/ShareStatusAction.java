/*
 * RxJava callback that sets the activity's share-egg flag from the room's picture flags, restyles
 * the host card to match if asked to, and refreshes the share icon.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.statistics.LiveStatHelper;

import rx.functions.Action1;

class ShareStatusAction implements Action1<RoomData.PicFlags> {
    final WatchLiveActivity activity;
    final boolean notify;

    ShareStatusAction(WatchLiveActivity activity, boolean notify) {
        this.activity = activity;
        this.notify = notify;
    }

    @Override
    public void call(RoomData.PicFlags picFlags) {
        handleShareStatus(picFlags);
    }

    public void handleShareStatus(RoomData.PicFlags picFlags) {
        // Both flags must equal exactly 1. For example, hasEggPic 1 with hasNoReadPic 0 clears
        // hasShareEgg. Only the true case reports the surprise entry as seen.
        if (picFlags.hasEggPic == 1 && picFlags.hasNoReadPic == 1) {
            activity.hasShareEgg = true;
            // The notify value fixed when the action was built decides whether the host card is
            // restyled as well.
            if (notify)
                activity.hostCardFragment.applyEggStyle(activity.hasShareEgg);

            LiveStatHelper.INSTANCE.reportSeeSurpriseEntry("SHARE");
        } else {
            activity.hasShareEgg = false;
            if (notify)
                activity.hostCardFragment.applyEggStyle(activity.hasShareEgg);
        }
        activity.refreshShareIcon();
    }
}
