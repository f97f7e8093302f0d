/*
 * Click handler that dismisses the talent-scout tips view; unlike unticking the agreement, it
 * reports nothing to statistics.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HideNoticeClickListener implements View.OnClickListener {
    final PrepareLiveActivity activity;

    HideNoticeClickListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.talentScoutTipsView.setVisibility(View.GONE);
    }
}
