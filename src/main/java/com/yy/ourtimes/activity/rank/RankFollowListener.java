/*
 * Right-button callback for RankListAdapter that passes the clicked RankItem to
 * RankListFragment.followUser, which follows or unfollows depending on the item's current state.
 */
package com.yy.ourtimes.activity.rank;

import com.yy.ourtimes.adapter.rank.RankListAdapter;
import com.yy.ourtimes.entity.RankItem;

class RankFollowListener implements RankListAdapter.OnRightBtnClickListener {
    final RankListFragment fragment;

    RankFollowListener(RankListFragment paramRankListFragment) {
        this.fragment = paramRankListFragment;
    }

    @Override
    public void onRightBtnClick(RankItem rankItem) {
        this.fragment.followUser(rankItem);
    }
}
