/*
 * Callback task that resets both the previewing and noPreview flags on the controller, then
 * notifies its status listener that the preview stopped; a released listener is only logged.
 */
package com.yy.ourtimes.util;

import com.zalsaza.live.video.YCCameraStatusListener;
import com.yy.androidlib.util.logging.Logger;

class PreviewStoppedRunnable implements Runnable {
    final CameraController controller;

    PreviewStoppedRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Both flags are reset before the listener check, so they are cleared even when no
        // listener is left.
        controller.previewing = false;
        controller.noPreview = false; // 停止预览后, 清除此标记
        if (controller.listenerRef != null) {
            YCCameraStatusListener listener = controller.listenerRef.get();
            if (null != listener) {
                listener.onPreviewStopped();
            } else {
                Logger.warn("CameraController", "listener is released");
            }
        }
    }
}
