/*
 * Runnable posted on stopHandler that calls the owner's stop(), which starts the exit animation.
 */
package com.yy.ourtimes.widget.gift;

class ValuableGiftStopTask implements Runnable {
    final ValuableGiftImageView owner;

    ValuableGiftStopTask(ValuableGiftImageView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stop();
    }
}
