/*
 * Click handler that opens the user card for one ranked fan, built from the fan's basic fields
 * with no signature, follow state or counts.
 */
package com.yy.ourtimes.adapter.rank;

import android.view.View;

import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.entity.UserInfo;

class UserCardClickListener implements View.OnClickListener {

    final RichFansInfo2.RankItem user;
    final FansIntimacyAdapter.FansIntimacyViewHolder parent;

    UserCardClickListener(FansIntimacyAdapter.FansIntimacyViewHolder parent, RichFansInfo2.RankItem user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = UserInfoCardDialog.createUserInfo(user.getUid(), user.getNick(), user.getUserName(), null, user.isVerified(),
                null, false, user.getSex(), 0, 0, 0, user.getHeaderUrl());
        // The activity and the fromRank flag come from the adapter that owns the holder this
        // listener was created with.
        UserInfoCardDialog.openCard(parent.adapter.activity, userInfo, parent.adapter.fromRank);
    }

}
