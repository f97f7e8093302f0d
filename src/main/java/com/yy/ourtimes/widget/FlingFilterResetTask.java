/*
 * Clears the view's centre text, redraws it, and removes any pending hideTextTask posts from its
 * main handler.
 */
package com.yy.ourtimes.widget;

class FlingFilterResetTask implements Runnable {
    final FlingFilterView view;

    FlingFilterResetTask(FlingFilterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.centerText = "";
        this.view.invalidate();
        this.view.mainHandler.removeCallbacks(this.view.hideTextTask);
    }
}
