/*
 * Runnable that carries one push message onto a worker thread and hands it to its PushHandler's
 * dispatch.
 */
package com.yy.ourtimes.model.http;

class PushDispatchTask implements Runnable {

    final PushHandler owner;
    final String message;

    PushDispatchTask(PushHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.dispatch(message);
    }

}
