/*
 * Starts WebViewActivity from the fragment's activity with the link's URL and title.
 */
package com.yy.ourtimes.widget.web;

import com.yy.ourtimes.activity.WebViewActivity;

/**
 * Opens a link of the page in a new web screen.
 */
class OpenLinkTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;
    final WebFragment.NativeJSObject.Link link;

    OpenLinkTask(WebFragment.NativeJSObject jsObject, WebFragment.NativeJSObject.Link link) {
        this.jsObject = jsObject;
        this.link = link;
    }

    @Override
    public void run() {
        WebFragment fragment = jsObject.getFragment();
        // Skipped when the fragment has no activity, as happens once it is detached, or when the
        // link has no URL. The title may still be null.
        if (fragment.getActivity() != null && link.link != null) {
            WebViewActivity.start(fragment.getActivity(), link.link, link.title);
        }
    }
}
