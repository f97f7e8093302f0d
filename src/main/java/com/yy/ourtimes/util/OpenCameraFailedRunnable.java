/*
 * Callback task that marks the controller as not previewing and forwards the open-camera failure
 * reason and message to the controller's status listener, if one is still held.
 */
package com.yy.ourtimes.util;

import com.zalsaza.live.video.YCCameraStatusListener;
import com.yy.androidlib.util.logging.Logger;

class OpenCameraFailedRunnable implements Runnable {
    final CameraController controller;
    final YCCameraStatusListener.FailReason reason;
    final String message;

    OpenCameraFailedRunnable(CameraController controller,
                             YCCameraStatusListener.FailReason reason,
                             String message) {
        this.controller = controller;
        this.reason = reason;
        this.message = message;
    }

    @Override
    public void run() {
        // The flag is reset before the listener check, so the state is updated even when no
        // listener is left to notify.
        controller.previewing = false;
        if (controller.listenerRef != null) {
            YCCameraStatusListener listener = controller.listenerRef.get();
            if (null != listener) {
                listener.onOpenCameraFailed(reason, message);
            } else {
                Logger.warn("CameraController", "listener is released");
            }
        }
    }
}
