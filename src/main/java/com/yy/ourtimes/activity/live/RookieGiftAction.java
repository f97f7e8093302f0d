/*
 * RxJava callback, run with a Long value, that shows the rookie gift dialog for one bag item. If
 * the overlay is hidden or the activity is paused, it sets rookieGiftPending instead, and
 * HideOverlayClickListener checks that flag later.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.dialog.RookieGiftDialog;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.RookieGift;

import rx.functions.Action1;

class RookieGiftAction implements Action1<Long> {
    final WatchLiveActivity activity;
    final RookieGift bagItem;

    RookieGiftAction(WatchLiveActivity activity, RookieGift bagItem) {
        this.activity = activity;
        this.bagItem = bagItem;
    }

    @Override
    public void call(Long aLong) {
        showRookieGift(aLong);
    }

    public void showRookieGift(Long aLong) {
        if (activity.isOverlayHidden || activity.isPaused()) {
            activity.rookieGiftPending = true;
            Logger.info("WatchLive", "showRookieGift got canceled due to clean screen");
        } else {
            Logger.info("WatchLive", "showRookieGift");

            // The gift is looked up by the bag item's id and given the bag item's count before it
            // is shown.
            Gift rookieGift = activity.giftModel.findGiftById(bagItem.getId());
            rookieGift.setBagCount(bagItem.getNum());

            // The dialog is anchored to whichever gift entry is visible: the gift list icon if it
            // is visible, otherwise the gift list button.
            View anchorView = (activity.giftListIcon.getVisibility() == View.VISIBLE) ? activity.giftListIcon : activity.giftListButton;
            RookieGiftDialog.newInstance(rookieGift, anchorView).showInActivity(activity);
        }
    }
}
