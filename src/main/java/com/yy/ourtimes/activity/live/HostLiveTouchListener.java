/*
 * Detects an upward swipe on the host's live screen to open the console. A press records its raw Y
 * when it lands outside bands at the top and bottom of the screen, and the release opens the
 * console if the finger rose more than a set height. It always returns false, so touches still
 * reach the view.
 */
package com.yy.ourtimes.activity.live;

import android.view.MotionEvent;
import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.statistics.LiveStatHelper;

class HostLiveTouchListener implements View.OnTouchListener {
    final HostLiveActivity hostLiveActivity;

    HostLiveTouchListener(HostLiveActivity hostLiveActivity) {
        this.hostLiveActivity = hostLiveActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the console is showing, a new press never starts a swipe.
                if (hostLiveActivity.consolePopup != null && hostLiveActivity.consolePopup.isShowing()) {
                    hostLiveActivity.pendingFlag = false;
                    return false;
                }
                // The press counts only when its Y is more than the band height from both the top
                // and bottom edges of the screen.
                if (!(motionEvent.getRawY() <= hostLiveActivity.getResources().getDimensionPixelSize(R.dimen
                        .live_bottom_touch_useless))
                        && !(motionEvent.getRawY() >= hostLiveActivity.getResources().getDisplayMetrics().heightPixels -
                        hostLiveActivity.getResources().getDimensionPixelSize(R.dimen.live_bottom_touch_useless))) {
                    hostLiveActivity.pendingFlag = true;
                    hostLiveActivity.touchRatio = motionEvent.getRawY();
                } else {
                    hostLiveActivity.pendingFlag = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: a press at Y 1500 and a release at 1200 rise 300 pixels, which opens
                // the console when the top-view height resource is below 300.
                if (hostLiveActivity.pendingFlag && hostLiveActivity.touchRatio - motionEvent.getRawY() >
                        hostLiveActivity.getResources().getDimensionPixelSize(R.dimen.live_top_view_height)) {
                    LiveStatHelper.INSTANCE.reportShowHostConsole(LiveStatHelper.ShowHostConsoleWay.FLING);
                    hostLiveActivity.showHostConsoleWindow();
                }
                // Reset so that a later release without a newly recorded press cannot match the
                // old start.
                hostLiveActivity.touchRatio = 0;
                break;
            case MotionEvent.ACTION_MOVE:
            default:
                break;

        }
        return false;
    }
}
