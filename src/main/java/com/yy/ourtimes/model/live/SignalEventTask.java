/*
 * Runnable that LiveSignal queues on its executor so that one event's bytes are handled by
 * dispatchEvent off the calling thread.
 */
package com.yy.ourtimes.model.live;

class SignalEventTask implements Runnable {
    final LiveSignal outer;
    final byte[] bytes;

    SignalEventTask(LiveSignal liveSignal, byte[] bytes) {
        this.outer = liveSignal;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        outer.dispatchEvent(bytes);
    }
}
