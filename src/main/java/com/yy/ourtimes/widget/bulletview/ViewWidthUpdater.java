/*
 * Posted from BulletView.init to run after layout. It records the bottom channel's width as the
 * scroll width and derives the speed that moves a bullet twice that width in
 * SHOW_DURATION_IN_MILLIS.
 */
package com.yy.ourtimes.widget.bulletview;

class ViewWidthUpdater implements Runnable {
    final BulletView bulletView;

    ViewWidthUpdater(BulletView bulletview) {
        bulletView = bulletview;
    }

    @Override
    public void run() {
        bulletView.VIEW_WIDTH = bulletView.mVgBottom.getWidth();
        // Example: a width of 1080 gives 2160 / 10000 = 0.216 px per ms.
        bulletView.mSpeed = bulletView.VIEW_WIDTH * 2 * 1.0F / BulletView.SHOW_DURATION_IN_MILLIS;
    }
}
