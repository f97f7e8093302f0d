package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.widget.VideoPreviewLayout;

/**
 * Cancels the link (without hands-down) after a camera open failure while in a live.
 */
class CameraFailedListener implements VideoPreviewLayout.OpenCameraFailListener {
    final WatchLiveActivity activity;

    CameraFailedListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenCameraFailed() {
        if (activity.liveModel.isLiveValid())
            activity.resetLinkUser(false);
    }
}
