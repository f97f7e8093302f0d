/*
 * Opens the user info card for the sender of a received gift when the sender's view is tapped.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.gift.ReceivedGift;

class GiftSenderClickListener implements View.OnClickListener {
    final LiveGiftShowFragment fragment;
    final ReceivedGift gift;

    GiftSenderClickListener(LiveGiftShowFragment fragment, ReceivedGift gift) {
        this.fragment = fragment;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        // Only the uid, nick and header URL come from the gift; the remaining arguments are fixed
        // literals.
        UserInfo user = UserInfoCardDialog.createUserInfo(gift.uid, gift.nick, "", "", false, "",
                false, 1, 0, 0, 0L,
                gift.headerUrl);
        UserInfoCardDialog.openCard(fragment.getActivity(), user, true);
    }
}
