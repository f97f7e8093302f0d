/*
 * Runnable that LinkTokenCallback posts on the manager's main-thread handler; when it fires, it
 * requests a new token for whatever uid and lid the manager holds at that moment.
 */
package com.yy.ourtimes.model.live;

class LinkTokenRefreshTask implements Runnable {
    final LinkTokenManager owner;

    LinkTokenRefreshTask(LinkTokenManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestLinkToken();
    }
}
