/*
 * Runs a square-picture camera screen on the shared CameraController2 instance. onCreate sizes the
 * control panel, attaches listeners that call back into focusAt, capture and animatePanel, then
 * opens the camera and binds the preview surface. A shot comes back through
 * PhotoCameraPictureCallback to showConfirmDialog, which writes the bitmap to a file and launches
 * CameraConfirmActivity. onActivityResult then either returns that path to the caller or deletes
 * the file, so picturePath is the state these two steps share. onDestroy releases the camera and
 * the surface.
 */
package com.yy.ourtimes.activity.photo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.util.camera.CameraController2;

/**
 * Takes a square picture with the camera: a full-screen preview under a top bar (previewView),
 * the square window below it and the control panel. A shot is saved to the app's files dir and
 * shown in CameraConfirmActivity; once confirmed its path is returned under {@link #KEY_PATH}.
 */
public class PhotoCameraActivity extends Activity implements CameraController2.CameraOpenCallback {

    /**
     * Same string as SelectProfileActivity's result key; PhotoFragment reads the path back with
     * this constant.
     */
    public static final String KEY_PATH = "profilePath";
    private static final int REQUEST_CONFIRM = 1;
    private static final int FOCUS_SIZE_DP = 60;

    ViewGroup photoContainer;
    /**
     * 0 back camera, 1 front camera.
     */
    int cameraFacing = 0;
    ImageView flashIcon;
    View panelView;
    View previewView;
    SurfaceHolder surfaceHolder;
    /**
     * Path of the last saved shot: set in showConfirmDialog, then returned or cleared when the
     * confirm screen answers.
     */
    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera);
        photoContainer = (ViewGroup) findViewById(R.id.fl_camera_container);
        previewView = findViewById(R.id.v_camera_top);
        panelView = findViewById(R.id.ll_camera_panel);
        flashIcon = (ImageView) findViewById(R.id.iv_camera_flash);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_camera_preview);
        surfaceHolder = surfaceView.getHolder();

        // The panel covers everything below the square window under the top bar.
        int top = getResources().getDimensionPixelSize(R.dimen.photo_camera_top_height);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panelView.getLayoutParams();
        // The square window is as tall as the screen is wide, so a 120 px top bar on a 1080 px
        // wide screen puts the panel at 1200 px.
        params.topMargin = top + DisplayUtil.getScreenSize(this).x;
        panelView.setLayoutParams(params);

        surfaceView.setOnTouchListener(new PhotoCameraFocusTouchListener(this));
        findViewById(R.id.btn_camera_capture).setOnClickListener(new PhotoCameraCaptureClickListener(this));
        findViewById(R.id.iv_camera_switch).setOnClickListener(new PhotoCameraFlashClickListener(this));
        flashIcon.setOnClickListener(new PhotoCameraFlashIconListener(this));
        findViewById(R.id.iv_camera_more).setOnClickListener(new PhotoCameraPanelToggleListener(this));
        findViewById(R.id.tv_camera_retry).setOnClickListener(new PhotoCameraViewClickListener(this));
        findViewById(R.id.iv_camera_close).setOnClickListener(new PhotoCameraCloseListener(this));

        // This activity is the open callback, so cameraHasOpened reports the outcome; the surface
        // is bound right after, and onDestroy undoes both steps.
        CameraController2.getInstance().open(this, this, cameraFacing);
        CameraController2.getInstance().bindSurface(surfaceHolder);
    }

    @Override
    public void cameraHasOpened(boolean success) {
        // A failed open shows the retry text and a successful one hides it.
        findViewById(R.id.tv_camera_retry).setVisibility(success ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is a shared instance, so its camera, its surface binding and its public
        // ready flag are reset here and not left for the next screen that uses it.
        CameraController2.getInstance().releaseCamera();
        CameraController2.getInstance().unbindSurface();
        CameraController2.getInstance().ready = true;
    }

    /**
     * The picture arrives in PhotoCameraPictureCallback, which holds this activity.
     */
    void capture() {
        CameraController2.getInstance().takePicture(new PhotoCameraPictureCallback(this));
    }

    /**
     * Shows a focus ring at the touched point (view coordinates) that blinks, shrinks and goes.
     */
    void focusAt(float x, float y) {
        int size = DisplayUtil.dpToPx(this, FOCUS_SIZE_DP);
        ImageView ring = new ImageView(this);
        ring.setImageResource(R.drawable.camera_focus);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // The margins centre the ring on the touch: a 60 dp ring at 3x density is 180 px, so a
        // touch at (500, 400) puts its corner at (410, 310).
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size / 2;
        photoContainer.addView(ring, params);

        // The ring shrinks from 1.5x to full size in 300 ms. Separately, an 800 ms alpha animation
        // runs whose two end values are both 1f, so every alpha in between comes from
        // PhotoCameraAlphaEvaluator; ImageRemoveAnimatorListener gets the ring and that
        // animation's events.
        ValueAnimator scale = ValueAnimator.ofFloat(1.5f, 1f);
        scale.addUpdateListener(new ImageScaleUpdateListener(this, ring));
        scale.setDuration(300);
        scale.start();
        ObjectAnimator alpha = ObjectAnimator.ofObject(ring, "alpha", new PhotoCameraAlphaEvaluator(this), 1f, 1f);
        alpha.setDuration(800);
        alpha.addListener(new ImageRemoveAnimatorListener(this, ring));
        alpha.start();
    }

    /**
     * Saves the shot and asks the user to keep it.
     */
    void showConfirmDialog(Bitmap bitmap) {
        // A null path means the save failed: a toast is shown, no confirm screen opens, and the
        // user stays on the preview.
        picturePath = FileUtil.saveBitmapToFilesDir(this, bitmap);
        if (picturePath == null) {
            ToastUtil.showToast(this, R.string.photo_capture_fail);
            return;
        }
        CameraConfirmActivity.startForResult(this, picturePath, REQUEST_CONFIRM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirm screen's answer is handled. RESULT_OK hands the saved path to this
        // activity's caller and closes it. Any other code, a back press included, deletes the file
        // and forgets the path.
        if (requestCode == REQUEST_CONFIRM) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent().putExtra(KEY_PATH, picturePath));
                finish();
            } else {
                FileUtil.deleteFileIfExists(picturePath);
                picturePath = null;
            }
        }
    }

    /**
     * Fades both views out when first is shown, or both in when it is hidden, over steps x 100
     * ms.
     */
    static void animatePanel(Activity activity, View first, View second, int steps) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The direction comes from first alone: if it is not visible both views fade in, otherwise
        // both fade out.
        boolean show = first.getVisibility() != View.VISIBLE;
        for (View view : new View[]{first, second}) {
            // Each view is made visible and set to its start alpha before animating, so a GONE
            // view can fade in; PanelVisibilityRunnable sets the final visibility when the fade
            // ends.
            view.setVisibility(View.VISIBLE);
            view.setAlpha(show ? 0f : 1f);
            // steps sets the length, so 3 steps give a 300 ms fade.
            view.animate().alpha(show ? 1f : 0f).setDuration(steps * 100L)
                    .withEndAction(new PanelVisibilityRunnable(view, show)).start();
        }
    }
}
