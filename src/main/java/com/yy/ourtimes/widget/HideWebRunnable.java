/*
 * Task that calls hideLoading on the followed web view.
 */
package com.yy.ourtimes.widget;

class HideWebRunnable implements Runnable {
    final WebFollowedView view;

    HideWebRunnable(WebFollowedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hideLoading();
    }
}
