/*
 * Holds one queued gift bullet: the gift payload and sender, the timing and channel BulletView
 * fills in at dispatch, and an estimated pixel width.
 */
package com.yy.ourtimes.widget.bulletview;

import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.gift.GiftExpandData;

public class BulletEntry {

    public GiftExpandData giftData;

    public UserInfo userInfo;

    /**
     * 开始播放时间。单位：ms
     */
    public long createdMillis;

    /**
     * 消失时间。单位：ms
     */
    public long expireMillis;

    /**
     * 通道索引
     */
    public int channel;

    /**
     * Estimated width in pixels, set by BulletView.measureEntry; it stays 0 when the gift text or
     * the sender is missing.
     */
    public int textWidth;
}
