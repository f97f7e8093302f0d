/*
 * Keeps the two gift banner entries that GiftModel reads and updates: a GiftMessageIcons banner
 * and a GiftBannerItem jump banner. Each update method writes fields into the object already held,
 * so a reference returned earlier by a getter sees the new values. The set methods swap in a
 * different object, which earlier references no longer follow.
 */
package com.yy.ourtimes.model.gift;

import android.content.Context;

import com.yy.ourtimes.entity.gift.GiftBannerItem;
import com.yy.ourtimes.entity.gift.GiftMessageIcons;

/**
 * 广告items
 */
public class GiftBannerStore {

    /**
     * Both entries start as empty objects, so the getters return null only after a setter is given
     * null.
     */
    private GiftMessageIcons banner = new GiftMessageIcons();
    private GiftBannerItem jumpBanner = new GiftBannerItem();

    private Context context;

    public GiftBannerStore(Context context) {
        this.context = context;
    }

    public void updateBanner(String imgType, String imgUrl, boolean status) {
        banner.imgType = imgType;
        banner.imgUrl = imgUrl;
        banner.status = status;
    }

    public void setBanner(GiftMessageIcons banner) {
        this.banner = banner;
    }

    public GiftMessageIcons getBanner() {
        return banner;
    }

    public void updateJumpBanner(String imgUrl, String jumpUrl, boolean status) {
        jumpBanner.imgUrl = imgUrl;
        jumpBanner.jumpUrl = jumpUrl;
        jumpBanner.status = status;
    }

    public void setJumpBanner(GiftBannerItem jumpBanner) {
        this.jumpBanner = jumpBanner;
    }

    public GiftBannerItem getJumpBanner() {
        return jumpBanner;
    }

    private static final String TAG = "GiftClient";
}
