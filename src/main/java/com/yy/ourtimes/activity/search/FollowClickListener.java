/*
 * Click handler for the follow area of a user search row. If the row's button already shows
 * "followed", it opens the unfollow confirmation dialog and passes in the fragment, whose
 * onOptionSelected does the unfollow. Otherwise it asks the fragment's user model to follow uid.
 */
package com.yy.ourtimes.activity.search;

import android.view.View;

import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.util.CancelFollowDialogHelper;

class FollowClickListener implements View.OnClickListener {
    final UserFragment.UserAdapter adapter;
    final UserFragment.UserAdapter.UserViewHolder holder;
    final long uid;

    FollowClickListener(UserFragment.UserAdapter adapter, UserFragment.UserAdapter.UserViewHolder holder, long uid) {
        this.adapter = adapter;
        this.holder = holder;
        this.uid = uid;
    }

    @Override
    public void onClick(View view) {
        boolean isFollowed = holder.followButton.isFollowed();
        if (isFollowed) {
            CancelFollowDialogHelper.showCancelFollowDialog(adapter.fragment.getActivity(), uid, adapter.fragment);
        } else {
            // Follows at once with no confirmation and tags the request as coming from user
            // search; the row updates only when followSomeBodySuccess arrives.
            adapter.fragment.userModel.followUser(uid, adapter.fragment.getActivity().hashCode(), CommonStatHelper.FollowFrom.SEARCH_USER, 0);
        }
    }
}
