package com.yy.ourtimes.util;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.widget.VideoPreviewLayout;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;

import java.lang.ref.WeakReference;

/**
 * Drives the camera preview of the live screens for one status listener at a time. Camera events
 * reach it as YCCameraStatusListener calls and are reposted to the main thread through the
 * Preview* and VideoRecord* runnables. The media SDK stand-in has no camera of its own, so
 * startPreview itself creates the SDK preview view and reports it created and started, when the
 * device (android.hardware.Camera) has a camera facing the asked way; else the open fails.
 */
public enum CameraController implements YCCameraStatusListener {
    INSTANCE;

    private static final String TAG = "CameraController";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    WeakReference<YCCameraStatusListener> listenerRef;
    /**
     * Set while a paused preview keeps its view, so the next start reports no new view.
     */
    boolean noPreview;
    boolean previewing;

    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean flashLightOn;

    public void addStatusListener(YCCameraStatusListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public void removeStatusListener(YCCameraStatusListener listener) {
        if (listenerRef != null && listenerRef.get() == listener) {
            listenerRef = null;
        }
    }

    /**
     * Stops the preview of this layout when it is the current listener, and forgets it.
     */
    public void unregister(VideoPreviewLayout layout) {
        if (listenerRef != null && listenerRef.get() == layout) {
            stopPreview();
            listenerRef = null;
        }
    }

    public void startPreview(int cameraFacing) {
        Logger.info(TAG, "start preview, facing: %d, previewing: %b", cameraFacing, previewing);
        this.cameraFacing = cameraFacing;
        if (previewing) {
            return;
        }
        // As the SDK's camera open: the device must have a camera facing that way.
        int cameras = Camera.getNumberOfCameras();
        if (cameras == 0) {
            onOpenCameraFailed(FailReason.OPEN_FAILED, "no camera");
            return;
        }
        if (!hasCamera(cameraFacing, cameras)) {
            onOpenCameraFailed(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? FailReason.NO_FRONT_CAMERA : FailReason.NO_BACK_CAMERA, "no camera facing " + cameraFacing);
            return;
        }
        onPreviewCreated(new YCVideoPreview(getContext()));
        onPreviewStartSuccess();
    }

    private static boolean hasCamera(int facing, int cameras) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public void stopPreview() {
        Logger.info(TAG, "stop preview");
        flashLightOn = false;
        onPreviewStopped();
    }

    /**
     * Capture stops but the preview view stays where it is.
     */
    public void pausePreview() {
        Logger.info(TAG, "pause preview");
        if (previewing) {
            noPreview = true;
            previewing = false;
        }
    }

    /**
     * Only a running preview can switch; the flash goes off with the old camera.
     */
    public boolean switchCamera(int cameraFacing) {
        Logger.info(TAG, "switch camera to %d, previewing: %b", cameraFacing, previewing);
        if (!previewing) {
            return false;
        }
        this.cameraFacing = cameraFacing;
        flashLightOn = false;
        return true;
    }

    /**
     * The flash exists on the back camera only.
     */
    public void setFlashLightOn(boolean on) {
        flashLightOn = on && cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK;
        Logger.info(TAG, "flash light on: %b", flashLightOn);
    }

    public void setBeautyEnabled(boolean enabled, Context context) {
        YCMedia.getInstance().setGPUImageFilter(GPUImageFilterTools.createFilter(context,
                enabled ? GPUImageFilterTools.FilterType.BEAUTY : GPUImageFilterTools.FilterType.NONE));
    }

    private Context getContext() {
        YCCameraStatusListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener instanceof View) {
            return ((View) listener).getContext();
        }
        return MyApplication.APP_CONTEXT;
    }

    @Override
    public void onPreviewCreated(YCVideoPreview preview) {
        mainHandler.post(new PreviewCreatedRunnable(this, preview));
    }

    @Override
    public void onPreviewStartSuccess() {
        mainHandler.post(new PreviewStartSuccessRunnable(this));
    }

    @Override
    public void onPreviewStartFailed() {
        mainHandler.post(new PreviewStartFailedRunnable(this));
    }

    @Override
    public void onPreviewStopped() {
        mainHandler.post(new PreviewStoppedRunnable(this));
    }

    @Override
    public void onOpenCameraFailed(FailReason reason, String message) {
        mainHandler.post(new OpenCameraFailedRunnable(this, reason, message));
    }

    @Override
    public void onVideoRecordStarted() {
        mainHandler.post(new VideoRecordStartedRunnable(this));
    }

    @Override
    public void onVideoRecordStopped() {
        mainHandler.post(new VideoRecordStoppedRunnable(this));
    }
}
