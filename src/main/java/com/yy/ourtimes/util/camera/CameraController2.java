/*
 * Singleton wrapper around the legacy android.hardware.Camera API that shows a portrait preview
 * and takes photos. bindSurface registers the controller on a SurfaceHolder. surfaceChanged
 * records the surface aspect ratio, opens cameraId if needed and calls startPreview, which picks
 * the preview and picture sizes nearest that ratio; surfaceDestroyed releases the camera. The open
 * camera, the previewing flag and the saved holder are shared state that switchCamera,
 * focusOnPoint, toggleFlash and takePicture read, so those calls only act once a camera is open
 * and previewing.
 */
package com.yy.ourtimes.util.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;

import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraController2 implements SurfaceHolder.Callback {
    private static final String TAG = "CameraInterfaceUtil";

    public interface CameraOpenCallback {
        void cameraHasOpened(boolean success);
    }

    private static CameraController2 instance;

    /**
     * Created lazily under the class lock, so every caller shares one camera state.
     */
    public static synchronized CameraController2 getInstance() {
        if (instance == null) {
            instance = new CameraController2();
        }
        return instance;
    }

    private Camera camera;
    private Parameters parameters;
    private SurfaceHolder holder;
    private boolean previewing = false;
    /**
     * Gate for takePicture: it is set false after each capture, and nothing in this class sets it
     * true again, so it is public for callers to reset.
     */
    public boolean ready = true;
    /**
     * 0 is off, 1 is on and 2 is auto, following the modes toggleFlash applies; it starts at 0.
     */
    private int flashMode;
    /**
     * Surface height over width, set in surfaceChanged; it is 0 before then, which makes
     * chooseSize favour the size with the smallest width/height ratio.
     */
    private float aspectRatio;
    /**
     * switchCamera treats 1 as the front camera and 0 as the back camera.
     */
    private int cameraId = 0;
    Camera.ShutterCallback shutterCallback = new ShutterListener(this);
    PictureCallback pictureCallback = new PictureListener(this);

    private CameraController2() {
    }

    public void open(Context context, CameraOpenCallback callback, int cameraId) {
        // Opens only when no camera is held; if one is already open, the callback still gets true
        // and the cameraId argument is ignored. A RuntimeException from Camera.open leaves camera
        // null and reports false.
        if (hasCamera(context) && camera == null && hasCameraPermission(context)) {
            try {
                camera = Camera.open(cameraId);
                this.cameraId = cameraId;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (camera != null) {
            callback.cameraHasOpened(true);
        } else {
            callback.cameraHasOpened(false);
        }
    }

    /**
     * Only registers the callback; the preview starts from surfaceChanged.
     */
    public void bindSurface(SurfaceHolder holder) {
        holder.addCallback(this);
    }

    public void startPreview(SurfaceHolder holder) {
        // Does nothing when a preview is already running or no camera is open, so a repeated
        // surfaceChanged does not reconfigure a live preview.
        if (!previewing && camera != null) {
            parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);

            // 如果支持,开启持续自动对焦
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            Size previewSize = chooseSize(parameters.getSupportedPreviewSizes());
            Size pictureSize = chooseSize(parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }

            parameters.setAntibanding("auto");
            camera.setParameters(parameters);

            // For a portrait display the front camera needs 360 minus its sensor orientation, so a
            // front sensor at 90 gets 270; every other case uses 90.
            if (cameraId == 1 && getFrontCameraOrientation() == 90) {
                camera.setDisplayOrientation(270);
            } else {
                camera.setDisplayOrientation(90);
            }

            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                previewing = true;
                // The holder is saved only on success; switchCamera restarts the preview on it.
                this.holder = holder;
            } catch (Exception e) {
                Logger.error("start preview failed", e);
                // On failure the camera is released and nulled, so the next surfaceChanged or open
                // starts over.
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Returns the size whose width/height ratio is closest to aspectRatio, keeping the earlier one
     * on ties, and null when FP.empty reports no sizes. With aspectRatio 1.78, 1280x720 (1.78)
     * beats 640x480 (1.33).
     */
    private Size chooseSize(List<Size> sizes) {
        Size best = null;
        float min = 100;
        if (!FP.empty(sizes)) {
            for (int i = 0; i < sizes.size(); i++) {
                Size size = sizes.get(i);
                float d = Math.abs(size.width / (float) size.height - aspectRatio);
                if (d < min) {
                    min = d;
                    best = size;
                }
            }
        }
        return best;
    }

    // 闪光灯切换
    public int toggleFlash() {
        // auto -> off
        if (flashMode == 2) {
            // With no camera open, only flashMode advances.
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
            flashMode = 0;
        }
        // on -> auto
        else if (flashMode == 1) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                camera.setParameters(parameters);
            }
            flashMode = 2;
        }
        // off -> on
        else if (flashMode == 0) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                camera.setParameters(parameters);
            }
            flashMode = 1;
        }
        // Returns the new mode; the cycle is off 0, then on 1, then auto 2, then off again.
        return flashMode;
    }

    /**
     * Sensor orientation of the first front-facing camera, or -1 when there is none.
     */
    public int getFrontCameraOrientation() {
        int orientation = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                orientation = info.orientation;
                break;
            }
        }
        return orientation;
    }

    // 切换前后摄像头
    public int switchCamera() {
        // Looks for a camera facing the other way. When one is found, it releases the current
        // camera and opens index 1 for front or 0 for back. If none is found, nothing changes and
        // the current id is returned.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (cameraId == 0 && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                releaseCamera();
                cameraId = 1;
                try {
                    // If the open fails, camera stays null and startPreview below does nothing,
                    // but cameraId already holds the new id.
                    camera = Camera.open(cameraId);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Uses the holder saved by the last successful startPreview.
                startPreview(holder);
                break;
            } else if (cameraId == 1 && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                releaseCamera();
                cameraId = 0;
                try {
                    camera = Camera.open(cameraId);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                startPreview(holder);
                break;
            }
        }
        return cameraId;
    }

    public void releaseCamera() {
        if (camera != null) {
            // Clears any preview callback before stopping and releasing. Resetting previewing lets
            // startPreview run again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            camera.release();
            camera = null;
        }
    }

    /**
     * Drops only the saved holder; the camera stays open.
     */
    public void unbindSurface() {
        holder = null;
    }

    public void focusOnPoint(Context context, float x, float y) {
        // Runs only while a camera is open and cameraId equals CAMERA_FACING_BACK, which is 0.
        if (camera != null && cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            Rect focusRect = calculateFocusRect(context, x, y, 1.0f);
            Rect meteringRect = calculateFocusRect(context, x, y, 1.0f);
            Camera.Parameters parameters = camera.getParameters();

            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                // 1000 is the highest weight a Camera.Area accepts.
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }

            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
                try {
                    // Cancels any running focus, replaces the continuous mode set in startPreview
                    // with FOCUS_MODE_AUTO, and starts a one-shot autofocus whose callback does
                    // nothing.
                    camera.cancelAutoFocus();
                    parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(parameters);
                    camera.autoFocus(new AutoFocusListener(this));
                } catch (Exception e) {
                    Logger.error(TAG, "focus failed", e);
                }
            }
        }
    }

    /**
     * Maps a screen point into the camera's -1000..1000 area space and builds a square of side
     * k*333 starting half a side before it, using the DisplayUtil screen size. On a 1080-wide
     * screen, x=540 maps to 0, giving left -166 and right 167.
     */
    private Rect calculateFocusRect(Context context, float x, float y, float k) {
        int radius = ((Float)(k * 333)).intValue();

        int left = (int)(x / DisplayUtil.getScreenSize(context).x * 2000f - 1000f);
        int top = (int)(y / DisplayUtil.getScreenSize(context).y * 2000f - 1000f);

        // left is clamped before right is derived, so the square shrinks at the edges: x=0 gives
        // left -1000 and right -667, and x=1080 gives left 834 and right 1000.
        left = clamp(left - radius / 2, -1000, 1000);
        int right = clamp(left + radius, -1000, 1000);
        top = clamp(top - radius / 2, -1000, 1000);
        int buttom = clamp(top + radius, -1000, 1000);

        return new Rect(left, top, right, buttom);
    }

    private int clamp(int value, int min, int max) {
        value = value > max ? max : value;
        value = value < min ? min : value;
        return value;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Captures only while previewing with ready set, then clears ready so later calls are ignored.
     * The Camera API stops the preview after a capture, so resumePreview restarts it.
     */
    public void takePicture(PictureCallback pictureCallback) {
        if (previewing && camera != null && ready) {
            camera.takePicture(null, null, pictureCallback);
            ready = false;
        }
    }

    // 停止预览
    public void stopPreview() {
        // Uses camera without a check, so it needs an open camera.
        camera.stopPreview();
        previewing = false;
    }

    public void resumePreview() {
        // Restarts the preview with the current surface and parameters without the setup in
        // startPreview; it needs an open camera.
        camera.startPreview();
        previewing = true;
    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private boolean hasCameraPermission(Context context) {
        return context.getPackageManager().checkPermission(android.Manifest.permission.CAMERA, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Height over width matches a portrait surface against the camera's landscape sizes: a
        // 1080x1920 surface gives 1.78, the ratio of 1920x1080.
        aspectRatio = height / (float) width;
        // Reopens the camera that surfaceDestroyed released; a failed open leaves camera null, so
        // startPreview returns early.
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 摄像头是否可用
     *
     * @return true摄像头可用，false摄像头不可用
     */
    public static boolean hasCameraPermission() {
        // Reports usability rather than a permission grant: it is true when a probe open of the
        // default camera does not throw.
        Logger.info(TAG, "hasCameraPermission");
        return !isCameraInUse();
    }

    /**
     * @return true 摄像头被占用, false 摄像头空闲
     */
    public static boolean isCameraInUse() { // 摄像头是否被占用
        Logger.info(TAG, "isCameraInUse");
        Camera mCamera = null;
        boolean isInuse = false;
        try {
            // Camera.open() opens the first back-facing camera, or returns null when there is
            // none, which counts as not in use. Any RuntimeException, such as the device being
            // held elsewhere or access being denied, counts as in use.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            //则说明此摄像头正在使用中
            isInuse = true;
        } finally {
            if (mCamera != null) {
                // Released at once so the probe does not keep hold of the device.
                mCamera.release();
                mCamera = null;
            }
        }
        return isInuse;
    }
}
