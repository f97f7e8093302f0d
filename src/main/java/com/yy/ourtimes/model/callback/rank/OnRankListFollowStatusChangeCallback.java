package com.yy.ourtimes.model.callback.rank;

/**
 * A user was followed or unfollowed from a ranking board; pos tells the boards apart.
 */
public interface OnRankListFollowStatusChangeCallback {

    void onFollowStatusChange(long uid, boolean hasFollow, int pos);
}
