/*
 * Hosts the live camera preview. It shows an empty SurfaceView until the shared CameraController
 * reports a created YCVideoPreview, then swaps that preview in, and it reacts to the controller's
 * status callbacks by reapplying beauty and flash or by falling back to the back camera. One of
 * the two init methods must run first: it registers this view as a controller listener and sets
 * isInited, which guards starting, stopping, switching and restarting, while unInit undoes it.
 * Camera starts are posted with a 200 ms delay through startCameraTask, which stop, pause and
 * reset cancel. Flash and beauty state lives in optional toggle buttons or, when those are null,
 * in HostConsolePopupWindow console items.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.statistics.LiveStatHelper.FilterFrom;
import com.yy.ourtimes.util.CameraController;
import com.yy.ourtimes.util.CameraFailHelper;
import com.yy.ourtimes.util.GPUImageFilterTools.FilterType;
import com.yy.ourtimes.widget.PopupWindow.HostConsolePopupWindow;

public class VideoPreviewLayout extends FrameLayout implements YCCameraStatusListener
{
    private static final String TAG = "VideoPreview";

    private YCVideoPreview videoPreview;
    private SurfaceView emptyView;
    private PreviewCreatedListener previewListener;

    private ConfirmCheckToggleButton filterToggle;
    private ConfirmCheckToggleButton flashLightToggle;
    /**
     * The camera this view asked for; only setCameraType, resetControls and a successful
     * switchCamera change it.
     */
    int cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private FilterType initFilterType = FilterType.BEAUTY;
    private FilterFrom filterFrom;
    /**
     * Set once the controller reports no front camera and never cleared here; after that,
     * switchCamera refuses to leave the back camera.
     */
    private boolean hasNoFrontCamera = false;
    private boolean overlayOnTop = false;

    private OpenCameraFailListener mListener;

    public VideoPreviewLayout(Context context)
    {
        super(context);
        initEmptyView(context);
    }

    public VideoPreviewLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initEmptyView(context);
    }

    private void initEmptyView(Context context)
    {
        emptyView = new SurfaceView(context);
        addView(emptyView);
    }

    boolean isInited = false;

    /**
     * Setup without toggles. Both toggle fields are cleared so flash and beauty fall back to the
     * console items, and beauty is applied at once from the console's current highlight. A null or
     * NONE filter type becomes BEAUTY.
     */
    public void init(FilterType filterType, FilterFrom filterFrom) {
        this.filterFrom = filterFrom;
        this.filterToggle = null;
        this.flashLightToggle = null;

        if(filterType != null && filterType != FilterType.NONE)
            initFilterType = filterType;
        else
            initFilterType = FilterType.BEAUTY;

        CameraController.INSTANCE.setBeautyEnabled(HostConsolePopupWindow.ConsoleItem.moreBeautiful.isHighlighted(), getContext());
        CameraController.INSTANCE.addStatusListener(this);

        isInited = true;
    }

    /**
     * Setup that wires the given controls; each control argument may be null and is then skipped.
     * restore is forced onto the filter toggle, and the flash toggle starts disabled because the
     * starting camera is the front one.
     */
    public void init(final ToggleButton shareTogle,
                     ConfirmCheckToggleButton filterTogle,
                     ConfirmCheckToggleButton flashTogle,
                     View beautyButton,
                     View swichCameraButton,
                     FilterType filterType,
                     boolean restore,
                     FilterFrom filterFrom,
                     boolean overlayOnTop)
    {
        this.overlayOnTop = overlayOnTop;
        this.filterFrom = filterFrom;
        this.filterToggle = filterTogle;
        this.flashLightToggle = flashTogle;

        if(filterType != null && filterType != FilterType.NONE)
            initFilterType = filterType;
        else
            initFilterType = FilterType.BEAUTY;

        CameraController.INSTANCE.addStatusListener(this);

        if (filterTogle != null)
        {
            filterTogle.forceSetChecked(restore);
            filterTogle.setConfirmCheckListener(new FilterConfirmListener(this));
            filterTogle.setOnCheckedChangeListener(new FilterCheckedListener(this, shareTogle, filterFrom));
        }

        if (flashTogle != null)
        {
            flashTogle.setConfirmCheckListener(new FlashLightConfirmListener(this));
            flashTogle.setOnCheckedChangeListener(new ToggleStatListener(this, shareTogle, filterFrom));
            flashTogle.setEnabled(false);
        }

        if (swichCameraButton != null)
        {
            swichCameraButton.setOnClickListener(new SwitchCameraClickListener(this, shareTogle, filterFrom));
        }

        isInited = true;
    }
    /**
     * A second call without a new init does nothing, because isInited has been cleared.
     */
    public void unInit() {
        if(isInited) {
            CameraController.INSTANCE.removeStatusListener(this);
            CameraController.INSTANCE.stopPreview();
            isInited = false;
        }
    }

    private void showPreview(YCVideoPreview preview)
    {
        // Only the first shown preview removes the empty view; later previews are simply added.
        if (emptyView != null)
        {
            removeView(emptyView);
            emptyView = null;
        }
        preview.setVisibility(VISIBLE);
        addView(preview);
        videoPreview = preview;

        if (overlayOnTop)
            preview.setZOrderMediaOverlay(true);
    }

    @Override
    public void removeAllViews()
    {
        // Also drops the preview reference, so isReady returns false once the views are gone; the
        // empty SurfaceView is not added back.
        super.removeAllViews();

        videoPreview = null;
    }

    @Override
    public void onPreviewCreated(YCVideoPreview preview)
    {
        Logger.info(TAG, "on preview created: %s", preview);

        if (preview != null)
        {
            preview.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
            showPreview(preview);
            if (previewListener != null)
                previewListener.onPreviewCreated();
        }

    }

    @Override
    public void onPreviewStartSuccess()
    {
        Logger.info(TAG, "on preview start success");

        // Beauty is turned on when either the filter toggle is checked or the console item is
        // highlighted; it is never turned off here.
        if ((filterToggle != null && filterToggle.isChecked()) || HostConsolePopupWindow.ConsoleItem.moreBeautiful.isHighlighted())
            CameraController.INSTANCE.setBeautyEnabled(true, getContext());

        // Flash is applied only for the back camera, matching updateFlashLightState, which
        // disables flash for the front one.
        if (cameraType == Camera.CameraInfo.CAMERA_FACING_BACK)
        {
            if ((flashLightToggle != null && flashLightToggle.isChecked()) || HostConsolePopupWindow.ConsoleItem.flashLight.isHighlighted())
                CameraController.INSTANCE.setFlashLightOn(true);
        }
    }

    @Override
    public void onPreviewStartFailed()
    {
        Logger.error(TAG, "on preview start failed");
    }

    @Override
    public void onPreviewStopped()
    {
        removeAllViews();
        Logger.info(TAG, "on preview stop");
    }

    @Override
    public void onOpenCameraFailed(FailReason reason, String message)
    {
        Logger.error(TAG, "on open camera failed, reason: %s, message: %s", reason, message);

        // With no front camera while the front one was requested, the view restarts on the back
        // camera and returns before the fail listener or dialog. Any other reason, or this reason
        // while already on the back camera, is reported.
        if (reason == FailReason.NO_FRONT_CAMERA)
        {
            hasNoFrontCamera = true;
            if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                setCameraType(Camera.CameraInfo.CAMERA_FACING_BACK);
                CameraController.INSTANCE.stopPreview();

                CameraController.INSTANCE.startPreview(Camera.CameraInfo.CAMERA_FACING_BACK);
                return;
            }
        }

        if(mListener!=null){
            mListener.onOpenCameraFailed();
        }

        // The failure dialog needs a FragmentActivity; other contexts get only the listener call.
        if (getContext() instanceof FragmentActivity)
            CameraFailHelper.showOpenFailed((FragmentActivity) getContext());

    }

    @Override
    public void onVideoRecordStarted()
    {
        Logger.info(TAG, "on video record started");
    }

    @Override
    public void onVideoRecordStopped()
    {
        Logger.info(TAG, "on video record stopped");
    }

    public void startFrontCamera()
    {
        startCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Does nothing until init has run; the actual start is posted to run 200 ms later.
     */
    public void startCamera(int cameraType)
    {
        if (isInited)
        {
            setCameraType(cameraType);
            postDelayed(startCameraTask, 200);
        }
    }

    private void setCameraType(int cameraType)
    {
        this.cameraType = cameraType;
        updateFlashLightState();
    }

    public void stopCamera()
    {
        if(isInited)
        {
            // Cancels a start still waiting out its 200 ms delay, so it cannot restart the camera
            // after this stop.
            removeCallbacks(startCameraTask);
            CameraController.INSTANCE.stopPreview();
        }
    }

    /**
     * 暂停采集
     */
    public void pauseCamera() {
        // Unlike stopCamera, this runs even when the view is not initialized.
        removeCallbacks(startCameraTask);
        CameraController.INSTANCE.pausePreview();
    }

    private Runnable startCameraTask = new PreviewStartTask(this);

    /**
     * Returns false when not initialized, when on the back camera with no front camera known, or
     * when the controller refuses. cameraType and the flash controls change only on success.
     */
    public boolean switchCamera()
    {
        if(isInited)
        {
            if (cameraType == Camera.CameraInfo.CAMERA_FACING_BACK && hasNoFrontCamera)
            {
                Logger.info(TAG, "can not switch camera for no front camera");
                return false;
            }

            int newCameraType = getOppositeCameraType(cameraType);
            if (CameraController.INSTANCE.switchCamera(newCameraType))
            {
                setCameraType(newCameraType);
                return true;
            }
        }

        return false;
    }

    private int getOppositeCameraType(int cameraType)
    {
        return cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Flash is usable only on the back camera. A front camera forces the toggle off and disables
     * it, or disables the console item when there is no toggle.
     */
    private void updateFlashLightState()
    {
        if (flashLightToggle != null)
        {
            if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                flashLightToggle.forceSetChecked(false);
                flashLightToggle.setEnabled(false);
            }

            else
                flashLightToggle.setEnabled(true);
        }
        else
            HostConsolePopupWindow.ConsoleItem.flashLight.setEnabled(cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT ? false : true);
    }

    public int getCameraType()
    {
        return cameraType;
    }

    public FilterType getFilterType()
    {
        return FilterType.BEAUTY;
    }

    /**
     * True if either source of the beauty setting is on; this is the same test
     * onPreviewStartSuccess uses.
     */
    public boolean getIsFilterOn()
    {
        return (filterToggle != null && filterToggle.isChecked()) ||
                HostConsolePopupWindow.ConsoleItem.moreBeautiful.isHighlighted();
    }

    /**
     * The type is read before stopCamera, and the new start still waits out the 200 ms delay.
     */
    public void restartCamera()
    {
        if(isInited)
        {
            int type = getCameraType();
            stopCamera();
            startCamera(type);
        }
    }

    public void reset()
    {
        removeCallbacks(startCameraTask);
        resetControls();
    }

    /**
     * Returns to the front camera by assigning the field directly, so updateFlashLightState is
     * skipped and the flash controls are reset explicitly below. The camera itself is not
     * restarted. With a toggle, beauty is forced on only through the toggle; without one, the
     * console item and controller are updated directly.
     */
    public void resetControls() {
        cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (filterToggle != null) {
            filterToggle.forceSetChecked(true);
        }else{
            HostConsolePopupWindow.ConsoleItem.moreBeautiful.setHighlighted(true);
            CameraController.INSTANCE.setBeautyEnabled(true, getContext());
        }

        if (flashLightToggle != null) {
            flashLightToggle.forceSetChecked(false);
            flashLightToggle.setEnabled(false);
        }else{
            HostConsolePopupWindow.ConsoleItem.flashLight.setEnabled(false);
            CameraController.INSTANCE.setFlashLightOn(false);
        }
    }

    /**
     * True from the time a preview is shown until removeAllViews, which onPreviewStopped triggers.
     */
    public boolean isReady()
    {
        return videoPreview == null ? false : true;
    }

    public boolean isInited()
    {
        return isInited;
    }

    public void setListener(OpenCameraFailListener listener){
        this.mListener = listener;
    }

    public interface OpenCameraFailListener{
        public void onOpenCameraFailed();
    }

    public void setPreviewListener(PreviewCreatedListener previewListener){
        this.previewListener = previewListener;
    }

    public interface PreviewCreatedListener{
        public void onPreviewCreated();
    }
}
