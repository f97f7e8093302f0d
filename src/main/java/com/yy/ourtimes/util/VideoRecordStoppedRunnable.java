/*
 * Callback task that tells the controller's status listener that video recording has stopped; it
 * changes no controller flags, and a released listener is only logged.
 */
package com.yy.ourtimes.util;

import com.zalsaza.live.video.YCCameraStatusListener;
import com.yy.androidlib.util.logging.Logger;

class VideoRecordStoppedRunnable implements Runnable {
    final CameraController controller;


    VideoRecordStoppedRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.listenerRef != null) {
            YCCameraStatusListener listener = controller.listenerRef.get();
            if (null != listener) {
                listener.onVideoRecordStopped();
            } else {
                Logger.warn("CameraController", "listener is released");
            }
        }
    }
}
