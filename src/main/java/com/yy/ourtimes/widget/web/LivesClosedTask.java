package com.yy.ourtimes.widget.web;

/**
 * Hands the page (registered for LivesClosed) the JSON array of the lives that ended.
 */
class LivesClosedTask implements Runnable {
    final WebFragment fragment;
    final String idsJson;

    LivesClosedTask(WebFragment fragment, String idsJson) {
        this.fragment = fragment;
        this.idsJson = idsJson;
    }

    @Override
    public void run() {
        fragment.evaluateJs("webApi.LivesClosed(" + idsJson + ")");
    }
}
