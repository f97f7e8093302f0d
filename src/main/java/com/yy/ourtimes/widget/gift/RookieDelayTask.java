/*
 * Runnable that makes the rookie gift view show its result text when it is run.
 */
package com.yy.ourtimes.widget.gift;

class RookieDelayTask implements Runnable {
    final RookieGiftView owner;

    RookieDelayTask(RookieGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showResultText();
    }
}
