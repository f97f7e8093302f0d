package com.yy.ourtimes.util;

import android.support.v4.app.FragmentActivity;

import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.ConfirmDialog;

/**
 * Tells the user that the camera could not be opened; confirming opens the camera help page.
 */
public class CameraFailHelper {

    public static void showOpenFailed(FragmentActivity activity) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle(activity.getString(R.string.camera_open_failed));
        builder.setConfirmText(activity.getString(R.string.camera_help_button));
        ConfirmDialog dialog = builder.build();
        dialog.setListener(new CameraHelpListener(activity));
        dialog.showInActivity(activity);
    }
}
