/*
 * Hides the guidance mask when its view is clicked, by setting the host activity's mask stub to
 * GONE.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class HostLiveHideClickListener implements View.OnClickListener {
        final HostLiveActivity hostLiveActivity;

        HostLiveHideClickListener(HostLiveActivity hostLiveActivity) {
            this.hostLiveActivity = hostLiveActivity;
        }

        @Override
        public void onClick(View view) {
            hostLiveActivity.guidanceMaskStub.setVisibility(View.GONE);
        }
    }
