/*
 * Rx action that shows the toolbar red point when the stored preference says to, then calls the
 * preference setter; the emitted value must be a Boolean or the cast throws.
 */
package com.yy.ourtimes.activity.main;

import com.yy.ourtimes.util.AppPreferences;

import rx.functions.Action1;

class RedPointAction implements Action1 {
    final MainActivity activity;

    RedPointAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        showRedPointIfUnread((Boolean) o);
    }

    public void showRedPointIfUnread(Boolean isHost) {
        if (AppPreferences.getIsShowHostEggRedPoint(activity.getActivityContext())) {
            activity.toolbar.showRedPoint();
            AppPreferences.setIsShowHostEggRedPoint(activity.getActivityContext());
        }
    }
}
