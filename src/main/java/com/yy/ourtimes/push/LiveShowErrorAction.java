/*
 * Error callback for the live-show lookup. It discards the error and still opens the follow notice
 * with the lid from the original notice left unchanged.
 */
package com.yy.ourtimes.push;

import com.yy.ourtimes.entity.notification.FollowNoticeInfo;

import rx.functions.Action1;

class LiveShowErrorAction implements Action1 {

    final YYNotificationReceiver receiver;
    final FollowNoticeInfo info;

    LiveShowErrorAction(YYNotificationReceiver receiver, FollowNoticeInfo info) {
        this.receiver = receiver;
        this.info = info;
    }

    @Override
    public void call(Object o) {
        // Action1 is used raw, so the error arrives as Object and is cast to Throwable.
        onLoadError((Throwable)o);
    }

    public void onLoadError(Throwable e) {
        receiver.startFollowNotice(info);
    }

}
