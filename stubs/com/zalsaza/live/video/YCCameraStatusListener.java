/*
 * Stand-in for the media SDK's camera status listener (com.zalsaza.live.video).
 */
package com.zalsaza.live.video;

/**
 * Callback interface for camera open, preview and recording outcomes.
 */
public interface YCCameraStatusListener {

    enum FailReason {
        NO_FRONT_CAMERA, NO_BACK_CAMERA, OPEN_FAILED
    }

    void onOpenCameraFailed(FailReason reason, String message);

    void onPreviewCreated(YCVideoPreview preview);

    void onPreviewStartFailed();

    void onPreviewStartSuccess();

    void onPreviewStopped();

    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
