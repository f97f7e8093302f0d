/*
 * Exit button handler that leaves the live room through the activity's live model and then
 * finishes the prepare-live screen.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final PrepareLiveActivity activity;

    ExitClickListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.liveModel.leaveLiveRoom();
        activity.finish();
    }
}
