/*
 * Shows the picture file whose path comes in the launching intent, and gives its two buttons
 * listeners that hold this activity. startForResult is the way to launch it, so the caller's
 * onActivityResult gets the outcome under its own request code.
 */
package com.yy.ourtimes.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.image.ImageLoader;

/**
 * Shows a picture just taken; OK keeps it (RESULT_OK), cancel drops it (RESULT_CANCELED).
 */
public class CameraConfirmActivity extends Activity {

    private static final String KEY_PICTURE_PATH = "picturePath";

    /**
     * The path is the only extra, and onCreate reads it back under the same key; a launch without
     * it gives the image loader a null path.
     */
    public static void startForResult(Activity activity, String picturePath, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraConfirmActivity.class)
                .putExtra(KEY_PICTURE_PATH, picturePath), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_confirm);
        ImageLoader.loadFileImage(getIntent().getStringExtra(KEY_PICTURE_PATH),
                (ImageView) findViewById(R.id.iv_confirm_picture));
        findViewById(R.id.btn_confirm_ok).setOnClickListener(new CameraConfirmOkListener(this));
        findViewById(R.id.btn_confirm_cancel).setOnClickListener(new CameraConfirmCancelListener(this));
    }
}
