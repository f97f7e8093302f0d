/*
 * Falls back to the user's profile page when the live-data request for a type-2 jump fails,
 * whatever the error.
 */
package com.yy.ourtimes.adapter.feed;

import com.yy.ourtimes.activity.userInfo.OthersUserInfoActivity;

import rx.functions.Action1;

class JumpErrorCallback implements Action1<Throwable> {
    final IntroJumpListener owner;

    JumpErrorCallback(IntroJumpListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        // jumpData was already parsed in IntroJumpListener before the request was made, so this
        // parse succeeds.
        OthersUserInfoActivity.start(owner.holder.outer.hostContext, Long.parseLong(owner.item.jumpData),
                false, false);
    }
}
