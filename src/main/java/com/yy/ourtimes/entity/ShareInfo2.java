/*
 * Holds sharing data: the lid, partialOrder, gongPing flag, the share target as one of six integer
 * codes, several heat counters and an egg picture link, each behind a plain getter and setter. The
 * static share2Text turns a target code into the caption shown for that share and works without
 * any instance.
 */
package com.yy.ourtimes.entity;

public class ShareInfo2 {
    /**
     * Codes 0 to 5 for shareType; APP has no branch of its own in share2Text and gets the default
     * caption.
     */
    public static final int APP = 0;
    public static final int WEIBO = 1;
    public static final int WECHAT = 2;
    public static final int WECHAT_FRIEND = 3;
    public static final int QQ = 4;
    public static final int QQ_ZOOM = 5;

    private String lid;
    private long partialOrder;
    private int shareType;
    private boolean gongPing;

    //分享增加的热度
    private int incrHotValue;
    //总共增加的热度
    private int totalHotValue;
    //自由加热次数
    private int freeHotValue;
    //特殊加热次数
    private int specialHotValue;
    //单平台第一次分享得到的加热次数
    private int singlePlatformHotValue;
    //彩蛋图片
    private String eggPicUrl;

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getLid() {
        return lid;
    }

    public void setPartialOrder(long partialOrder) {
        this.partialOrder = partialOrder;
    }

    public long getPartialOrder() {
        return partialOrder;
    }

    /**
     * Stores any int; nothing limits it to the constants above.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setGongPing(boolean gongPing) {
        this.gongPing = gongPing;
    }

    public boolean isGongPing() {
        return gongPing;
    }

    public int getIncrHotValue() {
        return incrHotValue;
    }

    public void setIncrHotValue(int incrHotValue) {
        this.incrHotValue = incrHotValue;
    }

    public int getTotalHotValue() {
        return totalHotValue;
    }

    public void setTotalHotValue(int totalHotValue) {
        this.totalHotValue = totalHotValue;
    }

    public int getFreeHotValue() {
        return freeHotValue;
    }

    public void setFreeHotValue(int freeHotValue) {
        this.freeHotValue = freeHotValue;
    }

    public int getSpecialHotValue() {
        return specialHotValue;
    }

    public void setSpecialHotValue(int specialHotValue) {
        this.specialHotValue = specialHotValue;
    }

    public int getSinglePlatformHotValue() {
        return singlePlatformHotValue;
    }

    public void setSinglePlatformHotValue(int singlePlatformHotValue) {
        this.singlePlatformHotValue = singlePlatformHotValue;
    }

    public String getEggPicUrl() {
        return eggPicUrl;
    }

    public void setEggPicUrl(String eggPicUrl) {
        this.eggPicUrl = eggPicUrl;
    }

    /**
     * Compares the code against each target in order and returns a fixed caption for the first
     * match. APP, unknown values and negative numbers all reach the final return, so share2Text(0)
     * and share2Text(9) give the same default text.
     */
    public static String share2Text(int shareType) {
        if(shareType == WEIBO) {
            return "分享了这个直播到微博";
        } else if(shareType == WECHAT) {
            return "分享了这个直播到微信";
        } else if(shareType == WECHAT_FRIEND) {
            return "分享了这个直播到朋友圈";
        } else if(shareType == QQ) {
            return "分享了这个直播到QQ";
        } else if(shareType == QQ_ZOOM) {
            return "分享了这个直播到QQ空间";
        }
        return "分享了这个直播到ME";
    }
}
