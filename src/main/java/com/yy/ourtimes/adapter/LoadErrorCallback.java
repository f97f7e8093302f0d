/*
 * Error callback for the live-show lookup. It opens the notice's target using whatever lid the
 * notice already carries.
 */
package com.yy.ourtimes.adapter;

import rx.functions.Action1;

class LoadErrorCallback implements Action1 {
    final NoticeClickListener parent;

    LoadErrorCallback(NoticeClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void call(Object o) {
        handleError((Throwable)o);
    }

    public void handleError(Throwable throwable) {
        parent.holder.openNoticeTarget(parent.notice);
    }
}
