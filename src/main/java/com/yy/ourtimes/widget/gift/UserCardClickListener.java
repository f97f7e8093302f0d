/*
 * Click handler for the gift message card that opens a user info card for the gift's sender. Only
 * the uid, nick and header URL come from the shown gift; the remaining arguments to createUserInfo
 * are fixed literals. Clicks are ignored when the context is not a FragmentActivity, because
 * openCard takes one.
 */
package com.yy.ourtimes.widget.gift;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;

class UserCardClickListener implements View.OnClickListener {
    final ValuableGiftImageView owner;
    final Context context;

    UserCardClickListener(ValuableGiftImageView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (context instanceof FragmentActivity) {
            UserInfo userInfo = UserInfoCardDialog.createUserInfo(owner.mGiftShowInfo.uid, owner.mGiftShowInfo.nick,
                    "", "", false, "", false, 1, 0, 0, 0L, owner.mGiftShowInfo.headerUrl);
            UserInfoCardDialog.openCard((FragmentActivity) context, userInfo, true);
        }
    }
}
