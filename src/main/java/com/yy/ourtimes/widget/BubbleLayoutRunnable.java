/*
 * Derives the bubble anchor points from the view's right and bottom edges minus fixed paddings,
 * then marks the view ready; for example, getRight() 500 and leftXPad 80 give leftX 420.
 */
package com.yy.ourtimes.widget;

class BubbleLayoutRunnable implements Runnable {
    final BubbleAnimView view;

    BubbleLayoutRunnable(BubbleAnimView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.leftX = view.getRight() - view.leftXPad;
        view.rightX = view.getRight() - view.rightXPad;
        view.bottomY = view.getBottom() - view.bottomPad;
        view.isReady = true;
    }
}
