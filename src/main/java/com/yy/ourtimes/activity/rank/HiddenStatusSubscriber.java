/*
 * Receives the friends-privacy setting that LookupFriendsActivity.onCreate requests. It stores
 * hasHideFriends on the activity and sets the toolbar's right icon to match. Errors go to the
 * ToastErrorSubscriber base with the tag passed in.
 */
package com.yy.ourtimes.activity.rank;

import com.yy.ourtimes.R;
import com.yy.ourtimes.model.response.ProfileStatus;
import com.yy.ourtimes.util.RxUtils;

class HiddenStatusSubscriber extends RxUtils.ToastErrorSubscriber {
    final LookupFriendsActivity activity;

    HiddenStatusSubscriber(LookupFriendsActivity paramLookupFriendsActivity, String paramString) {
        super(paramString);
        this.activity = paramLookupFriendsActivity;
    }

    @Override
    public void onNext(Object paramObject) {
        this.handleHiddenStatus((ProfileStatus.FriendsPrivacy) paramObject);
    }

    public void handleHiddenStatus(ProfileStatus.FriendsPrivacy paramFriendsPrivacy) {
        this.activity.hiddenStatus = paramFriendsPrivacy.hasHideFriends;
        // Only 1 counts as hidden, and any other value gets the visible icon. updateRightImage
        // also attaches the VisibilityToggleListener, so the toggle becomes usable only from this
        // point.
        this.activity.updateRightImage(this.activity.hiddenStatus == 1 ? R.drawable.icon_friend_hidden : R.drawable.icon_friend_visible);
    }

}
