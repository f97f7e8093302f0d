/*
 * Click handler that hides the activity's hint overlay. VisibilityToggleListener is what shows it
 * again.
 */
package com.yy.ourtimes.activity.rank;

import android.view.View;

class HintDismissListener implements View.OnClickListener {
    final LookupFriendsActivity activity;

    HintDismissListener(LookupFriendsActivity paramLookupFriendsActivity) {
        this.activity = paramLookupFriendsActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.hintView.setVisibility(View.GONE);
    }
}
