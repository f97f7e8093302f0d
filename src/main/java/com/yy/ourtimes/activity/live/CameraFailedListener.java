package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.widget.VideoPreviewLayout;

/**
 * Reloads host info after a camera open failure, only if the model allows a retry.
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
