/*
 * Toolbar click handler that flips the activity's friends-hidden flag between 1 and 0. It updates
 * the toolbar icon and the hint overlay's icon and tip text to match, and reports the click for
 * statistics. It then shows the hint overlay and sends the new flag through setFriendsHidden.
 */
package com.yy.ourtimes.activity.rank;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.statistics.UserInfoStatHelper;

class VisibilityToggleListener implements View.OnClickListener {
    final LookupFriendsActivity activity;

    VisibilityToggleListener(LookupFriendsActivity paramLookupFriendsActivity) {
        this.activity = paramLookupFriendsActivity;
    }

    @Override
    public void onClick(View paramView) {
        final ImageView visibilityIcon = (ImageView) this.activity.findView(R.id.iv_lookup_visibility);
        final TextView tipsView = (TextView) this.activity.findView(R.id.tv_lookup_tips);

        // Only 1 counts as hidden, so any other stored value becomes 1 on a tap. For example, 1
        // becomes 0 and the visible icons and tip are shown.
        if (this.activity.hiddenStatus == 1) {
            this.activity.hiddenStatus = 0;
            activity.toolbar.setRightImageTab(R.drawable.icon_friend_visible, null);
            visibilityIcon.setImageResource(R.drawable.friend_visible);
            // The tip strings pass through Html.fromHtml, so they may contain inline markup.
            tipsView.setText(Html.fromHtml(this.activity.getString(R.string.lookup_tips_visible)));
            UserInfoStatHelper.INSTANCE.reportClickKnownUsersVisible();
        } else {
            this.activity.hiddenStatus = 1;
            activity.toolbar.setRightImageTab(R.drawable.icon_friend_hidden, null);
            visibilityIcon.setImageResource(R.drawable.friend_hidden);
            tipsView.setText(Html.fromHtml(this.activity.getString(R.string.lookup_tips_hidden)));
            UserInfoStatHelper.INSTANCE.reportClickKnownUsersInvisible();
        }
        this.activity.hintView.setVisibility(View.VISIBLE);
        // The request goes out last, once hiddenStatus already holds the value being sent.
        this.activity.setFriendsHidden(this.activity.hiddenStatus);
    }
}
