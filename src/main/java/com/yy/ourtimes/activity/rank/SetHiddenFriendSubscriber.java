/*
 * Subscriber for the request sent by LookupFriendsActivity.setFriendsHidden. The status of a
 * successful reply is only written to the log, and errors are handled by the ToastErrorSubscriber
 * base with the tag given at construction.
 */
package com.yy.ourtimes.activity.rank;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.model.response.ProfileStatus;
import com.yy.ourtimes.util.RxUtils;

class SetHiddenFriendSubscriber extends RxUtils.ToastErrorSubscriber {
    final LookupFriendsActivity activity;

    SetHiddenFriendSubscriber(LookupFriendsActivity paramLookupFriendsActivity, String paramString) {
        super(paramString);
        this.activity = paramLookupFriendsActivity;
    }

    @Override
    public void onNext(Object paramObject) {
        this.handleSetResult((ProfileStatus.StatusResult) paramObject);
    }

    public void handleSetResult(ProfileStatus.StatusResult paramStatusResult) {
        Logger.info("LookupFriendsActivity", "setHiddenFriend status: %d", paramStatusResult.status);
    }

}
