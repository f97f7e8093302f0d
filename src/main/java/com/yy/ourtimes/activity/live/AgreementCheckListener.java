/*
 * Reacts to the talent-scout agreement checkbox being unticked by hiding the activity's
 * talent-scout tips and reporting the cancellation.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;
import android.widget.CompoundButton;

import com.yy.ourtimes.statistics.LiveStatHelper;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PrepareLiveActivity activity;

    AgreementCheckListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking the box does nothing here; only unticking has effects.
        if (!isChecked) {
            activity.talentScoutTipsView.setVisibility(View.GONE);
            LiveStatHelper.INSTANCE.reportCancelTalentScout();
        }
    }
}
