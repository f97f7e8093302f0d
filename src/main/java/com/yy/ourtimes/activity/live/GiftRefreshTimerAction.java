/*
 * Runs on each tick of the gift bar's refresh timer and works on the bar's shared fields: it
 * counts ticks, refreshes the current notification's relative time every thirtieth tick, and
 * either promotes a waiting notification or lets the bar update directly.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.util.TimeFormatter;

import rx.functions.Action1;

class GiftRefreshTimerAction implements Action1<Long> {
        final GiftNotificationBar giftNotificationBar;

        GiftRefreshTimerAction(GiftNotificationBar giftNotificationBar) {
            this.giftNotificationBar = giftNotificationBar;
        }

        @Override
        public void call(Long aLong) {
            onRefreshTick(aLong);
        }

        public void onRefreshTick(Long aLong) {

            giftNotificationBar.mRefreshTimerCounter++;
            // At counts 30, 60, 90 and so on the time text is reformatted; other ticks skip it,
            // and so do ticks with no current notification.
            if (giftNotificationBar.mCurrentNotification != null && giftNotificationBar.mRefreshTimerCounter % 30 == 0) {
                String timeStr = TimeFormatter.formatRelativeTime(giftNotificationBar.mCurrentNotification.timestamp);
                giftNotificationBar.mTimeText.setText(timeStr);
            }

            if (giftNotificationBar.mLatestNotification != null) {
                giftNotificationBar.mCurrentNotification = giftNotificationBar.mLatestNotification;
                // Clearing it means the next tick, with nothing new waiting, sets the
                // direct-update flag instead.
                giftNotificationBar.mLatestNotification = null;
                giftNotificationBar.advanceNotification(true);
            } else {
                giftNotificationBar.mCanUpdateDirectly = true;
            }
        }
    }
