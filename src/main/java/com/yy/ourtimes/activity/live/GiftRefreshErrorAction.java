/*
 * Error handler for the gift bar's refresh timer stream: it logs the throwable under the bar's tag
 * and does nothing else, leaving the bar itself untouched.
 */
package com.yy.ourtimes.activity.live;

import com.yy.androidlib.util.logging.Logger;

import rx.functions.Action1;

class GiftRefreshErrorAction implements Action1<Throwable> {
        final GiftNotificationBar giftNotificationBar;

        GiftRefreshErrorAction(GiftNotificationBar giftNotificationBar) {
            this.giftNotificationBar = giftNotificationBar;
        }

        @Override
        public void call(Throwable throwable) {
            onRefreshError(throwable);
        }

        public void onRefreshError(Throwable throwable) {
            Logger.error("GiftNotificationBar", "Refresh timer error.", throwable);
        }
    }
