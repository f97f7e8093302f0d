/*
 * Refresh click handler that reopens the user card by calling openUserCard on the
 * LinkUserCardFragment it holds.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

class LinkUserCardRefreshClickListener implements View.OnClickListener {

    final LinkUserCardFragment fragment;

    LinkUserCardRefreshClickListener(LinkUserCardFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.openUserCard();
    }
}
