/*
 * Reloads the gift panel's shown gifts on a background thread. The compare-and-set on the shared
 * mIsInitDataRunning flag makes a run that overlaps another skip the reload.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.os.AsyncTask;

class GiftInitTask extends AsyncTask<Void, Void, Void> {
    final GiftPopupWindow popup;

    GiftInitTask(GiftPopupWindow giftpopupwindow) {
        super();
        popup = giftpopupwindow;
    }

    @Override
    protected Void doInBackground(Void... aparms) {
        return runInitData(aparms);

    }

    protected Void runInitData(Void... aparms) {
        if (popup.mIsInitDataRunning.compareAndSet(false, true)) {
            popup.reloadShowGifts();
            popup.mIsInitDataRunning.set(false);
        }
        return null;
    }
}
