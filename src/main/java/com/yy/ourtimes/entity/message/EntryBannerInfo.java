/*
 * Message payload with an on/off status plus entry image, banner image, hint text and jump URL.
 */
package com.yy.ourtimes.entity.message;

/**
 * 入口和Banner相关信息
 */

public class EntryBannerInfo extends BaseMessageInfo {
    public boolean status;
    public String entryImgUrl;//入口图片地址

    public String bannerImgUrl;//Banner图片地址

    public String hintText;//提示语

    public String jumpUrl;//跳转地址
}
