/*
 * Runnable that finds the current live's position in the model's list by its lid, stores the
 * previous and next lives on the activity, and loads their hosts' avatars into the bottom and top
 * background images.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.image.ImageLoader;

class LoadHostAvatarsRunnable implements Runnable {
    final WatchLiveActivity activity;

    LoadHostAvatarsRunnable(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 加载前后主播背景
        if (!activity.isFinishing()) {
            // The index is looked up by lid each time the runnable runs, so it reflects the list
            // at that moment.
            final int index = activity.liveModel.indexOfLive(activity.watchLiveInfo.lid);
            activity.prevLiveInfo = activity.liveModel.getPreviousWatchLive(index);
            activity.nextLiveInfo = activity.liveModel.getNextWatchLive(index);
            // The previous live feeds the bottom background and the next live feeds the top one.
            // If a live or its host is missing, the image is cleared so an old avatar does not
            // stay.
            if (activity.prevLiveInfo != null && activity.prevLiveInfo.hostUser != null)
                ImageLoader.display(activity, activity.prevLiveInfo.hostUser.getHeaderUrl(), activity.bottomBackground);
            else
                activity.bottomBackground.setImageDrawable(null);
            if (activity.nextLiveInfo != null && activity.nextLiveInfo.hostUser != null)
                ImageLoader.display(activity, activity.nextLiveInfo.hostUser.getHeaderUrl(), activity.topBackground);
            else
                activity.topBackground.setImageDrawable(null);
        }
    }
}
