/*
 * Scroll listener for another user's profile list. As the header scrolls away, it fades the header
 * portrait and switches the toolbar from a transparent, untitled bar to one with the user's nick
 * and a background. It also shows the self item only while the list is not scrolling down.
 */
package com.yy.ourtimes.activity.userInfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.util.DisplayUtil;

class TitleScrollListener extends RecyclerView.OnScrollListener {

    final OthersUserInfoActivity activity;

    TitleScrollListener(OthersUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy <= 0 means no movement or scrolling back toward the top. Anonymous sessions never
        // show the item.
        if (activity.isSelfItemShown) {
            activity.selfItemView.setVisibility(dy <= 0 && !Config.INSTANCE.isAnonymous() ? View
                    .VISIBLE : View.GONE);
        }
        View v = recyclerView.getChildAt(0);
        // This runs only while the header is still the first child. Once the header leaves the
        // screen, the title and alpha keep their last values.
        if (v == activity.headerView && v != null) {
            float top = v.getTop();
            float b65 = DisplayUtil.dpToPx(65);

            // p is 1 when the header top is at 0 and falls as the header scrolls up. If 65dp is
            // 130px, top = -117px gives p = 0.1, the switch point.
            float p = (top + b65) / b65;
            if (p <= 0.1) {
                activity.portrait.setClickable(false);
                activity.actionBar.setTitle(activity.userInfo.getNick());
                activity.actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_title_toolbar));
            }
            else {
                activity.portrait.setClickable(true);
                activity.actionBar.setTitle("");
                activity.actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
            }
            // Any p outside 0..1 makes the portrait fully transparent. That covers a header moved
            // past 65dp (p < 0) and a header pulled below its start (p > 1).
            activity.portrait.setAlpha(
                    p >= 0f && p <= 1f ? p : 0f);
        }
    }
}
