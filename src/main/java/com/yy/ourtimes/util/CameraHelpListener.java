/*
 * Confirm handler for the missing camera permission dialog built in ToastUtil: confirming opens
 * the help page full screen in WebViewActivity with the camera help title, and cancelling does
 * nothing.
 */
package com.yy.ourtimes.util;

import android.support.v4.app.FragmentActivity;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.dialog.ConfirmDialog;

final class CameraHelpListener implements ConfirmDialog.ConfirmListener {
    final FragmentActivity activity;

    CameraHelpListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int id, Object data) {
        WebViewActivity.startWithFullScreen(activity, "http://help.example/static/share/help/help-detail1.html", activity.getString(R.string.camera_help_title), true);
    }

    @Override
    public void onCancel(int id) {
    }
}
