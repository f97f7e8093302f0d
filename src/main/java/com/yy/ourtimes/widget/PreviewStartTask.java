/*
 * Starts the camera preview with the layout's cameraType once the layout reports isInited, first
 * removing this task's pending posts; before that it does nothing.
 */
package com.yy.ourtimes.widget;

import com.yy.ourtimes.util.CameraController;

class PreviewStartTask implements Runnable {
    final VideoPreviewLayout layout;

    PreviewStartTask(VideoPreviewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.isInited) {
            layout.removeCallbacks(this);
            CameraController.INSTANCE.startPreview(layout.cameraType);
        }
    }
}
