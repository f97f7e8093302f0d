/*
 * Closes CameraConfirmActivity when its cancel control is tapped, so the activity that started it
 * receives RESULT_CANCELED.
 */
package com.yy.ourtimes.activity.photo;

import android.app.Activity;
import android.view.View;

class CameraConfirmCancelListener implements View.OnClickListener{

    final CameraConfirmActivity activity;

    CameraConfirmCancelListener(CameraConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish() so that it is the one delivered to the caller.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
