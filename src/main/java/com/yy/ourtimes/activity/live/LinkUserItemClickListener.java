/*
 * Row click handler that passes its row's user to the adapter's listener, which is read at click
 * time, so a later setListener still applies.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.entity.UserInfo;

class LinkUserItemClickListener implements View.OnClickListener {

    final LinkUserListAdapter owner;
    final UserInfo user;

    LinkUserItemClickListener(LinkUserListAdapter a, UserInfo u) {
        owner = a;
        user = u;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onLinkUserSelected(user);
        }
    }
}
