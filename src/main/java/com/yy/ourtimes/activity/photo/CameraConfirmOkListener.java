/*
 * Closes CameraConfirmActivity when its confirm control is tapped, so the activity that started it
 * receives RESULT_OK.
 */
package com.yy.ourtimes.activity.photo;

import android.app.Activity;
import android.view.View;

class CameraConfirmOkListener implements View.OnClickListener{

    final CameraConfirmActivity activity;

    CameraConfirmOkListener(CameraConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish() so that it is the one delivered to the caller.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
