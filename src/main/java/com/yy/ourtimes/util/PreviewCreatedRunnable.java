/*
 * Callback task that tells the controller's status listener a preview was created, passing the
 * preview or null depending on the controller's noPreview flag; it changes no controller state.
 */
package com.yy.ourtimes.util;

import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.yy.androidlib.util.logging.Logger;

class PreviewCreatedRunnable implements Runnable {
    final YCVideoPreview preview;
    final CameraController controller;

    PreviewCreatedRunnable(CameraController controller, YCVideoPreview preview) {
        this.controller = controller;
        this.preview = preview;
    }

    @Override
    public void run() {
        // With no reference set the event is dropped silently, while a reference whose listener is
        // gone is logged.
        if (controller.listenerRef != null) {
            YCCameraStatusListener listener = controller.listenerRef.get();
            if (null != listener) {
                // 无预览时回调null
                listener.onPreviewCreated(controller.noPreview ? null : preview);
            } else {
                Logger.warn("CameraController", "listener is released");
            }
        }
    }
}
