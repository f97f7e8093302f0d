/*
 * Extends BaseMessageInfo with a share text and a share icon string, both private and reached only
 * through getters and setters that store and return them unchanged.
 */
package com.yy.ourtimes.entity;

import com.yy.ourtimes.entity.ThemeEntities.BaseMessageInfo;

public class ShareInfo extends BaseMessageInfo {
    private String shareText;
    private String shareIcon;

    public String getShareText() {
        return shareText;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }
}
