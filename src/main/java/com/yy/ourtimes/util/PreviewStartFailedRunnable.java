/*
 * Callback task that clears the controller's previewing flag and notifies its status listener that
 * starting the preview failed, logging a warning if the listener has been released.
 */
package com.yy.ourtimes.util;

import com.zalsaza.live.video.YCCameraStatusListener;
import com.yy.androidlib.util.logging.Logger;

class PreviewStartFailedRunnable implements Runnable {
    final CameraController controller;

    PreviewStartFailedRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Cleared before notifying, so the flag is already false by the time the listener runs.
        controller.previewing = false;
        if (controller.listenerRef != null) {
            YCCameraStatusListener listener = controller.listenerRef.get();
            if (null != listener) {
                listener.onPreviewStartFailed();
            } else {
                Logger.warn("CameraController", "listener is released");
            }
        }
    }
}
