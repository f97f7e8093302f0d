package com.yy.ourtimes.entity;

import android.text.TextUtils;

/**
 * The ad line shown while preparing a live: its text, title, and the page it opens, if any.
 */
public class PrepLiveAdInfo {
    private String title;
    private String text;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /** An ad opens a page only when it names one. */
    public boolean isLinkable() {
        return !TextUtils.isEmpty(jumpUrl);
    }
}
