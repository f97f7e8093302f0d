/*
 * Callback task that sets the controller's previewing flag and then tells its status listener that
 * the preview started.
 */
package com.yy.ourtimes.util;

import com.zalsaza.live.video.YCCameraStatusListener;
import com.yy.androidlib.util.logging.Logger;

class PreviewStartSuccessRunnable implements Runnable {
    final CameraController controller;

    PreviewStartSuccessRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Set even when no listener remains, so the flag reflects the started preview whoever is
        // notified.
        controller.previewing = true;
        if (controller.listenerRef != null) {
            YCCameraStatusListener listener = controller.listenerRef.get();
            if (null != listener) {
                listener.onPreviewStartSuccess();
            } else {
                Logger.warn("CameraController", "listener is released");
            }
        }
    }
}
