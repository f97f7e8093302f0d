/*
 * Ticks a countdown every 500 ms on the owner's handler, showing each count in the top text and
 * calling onCountFinished at zero. For example, a count of 2 shows 2, 1 and then 0, where the
 * ticking stops and count is left at -1.
 */
package com.yy.ourtimes.widget.gift;

class GiftComboCounterTickTask implements Runnable {
    final GiftComboCounterButton owner;

    GiftComboCounterTickTask(GiftComboCounterButton owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The next tick is posted first so the countdown keeps going; at zero, removeCallbacks
        // cancels this very post.
        owner.handler.postDelayed(owner.countDownTask, 500);
        owner.mTextTop.setText(String.valueOf(owner.count));
        if (owner.count == 0) {
            if (owner.mOnCountDownListener != null) {
                owner.mOnCountDownListener.onCountFinished();
            }
            owner.handler.removeCallbacks(owner.countDownTask);
        }
        owner.count--;
    }
}
