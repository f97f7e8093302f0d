/*
 * Turns the JPEG bytes from a capture into a square, upright Bitmap that matches what the preview
 * showed. It stops the preview while decoding and hands the result to the activity's confirm
 * dialog, then re-arms the camera controller and resumes the preview. The outcome depends on the
 * activity's cameraFacing field, previewView height and the screen size.
 */
package com.yy.ourtimes.activity.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.yy.ourtimes.util.BitmapUtil;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.camera.CameraController2;

class PhotoCameraPictureCallback implements Camera.PictureCallback{

    final PhotoCameraActivity activity;

    PhotoCameraPictureCallback(PhotoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = null;
        // With null data the bitmap stays null, and the preview is not stopped here. The dialog
        // still receives null, and the preview is still resumed below.
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            CameraController2.getInstance().stopPreview();
        }

        // 旋转90度
        if (bitmap != null) {
            if (activity.cameraFacing == 0) {
                // Facing 0 is only rotated. Facing 1 is rotated and mirrored, and any other value
                // leaves the bitmap as it is.
                bitmap = BitmapUtil.rotateBitmap(bitmap, 90f);
            } else if (activity.cameraFacing == 1) {
                bitmap = BitmapUtil.rotateAndMirror(bitmap);
            }

            // 截取
            int offset = (int) ((float) activity.previewView.getHeight() / (float) DisplayUtil.getScreenSize
                    (activity).y * bitmap.getHeight());
            // This takes a square of the bitmap's full width, starting offset pixels down.
            // Example: a preview 480 px high on a 1920 px screen and a 1600 px bitmap give offset
            // 0.25 × 1600 = 400. createBitmap needs offset + width ≤ height, or it throws
            // IllegalArgumentException.
            bitmap = Bitmap.createBitmap(bitmap, 0, offset, bitmap.getWidth(), bitmap.getWidth());
        }

        activity.showConfirmDialog(bitmap);
        // The ready flag is set to true before resumePreview() is called.
        CameraController2.getInstance().ready = true;
        CameraController2.getInstance().resumePreview();
    }
}
