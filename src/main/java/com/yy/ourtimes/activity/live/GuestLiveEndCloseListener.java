/*
 * Finishes the hosting activity when the live-end confirm button is clicked; the null check makes
 * the click do nothing if the view was given no activity.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class GuestLiveEndCloseListener implements View.OnClickListener {
        final GuestLiveEndView guestLiveEndView;

        GuestLiveEndCloseListener(GuestLiveEndView guestLiveEndView) {
            this.guestLiveEndView = guestLiveEndView;
        }

        @Override
        public void onClick(View v) {
            if (guestLiveEndView.activity != null) {
                guestLiveEndView.activity.finish();
            }
        }
    }
