/*
 * Message type adding imgUrl, status and jumpUrl fields to BaseMessageInfo.
 */
package com.yy.ourtimes.entity.gift;

import com.yy.ourtimes.entity.message.BaseMessageInfo;

public class GiftBannerItem extends BaseMessageInfo{
    public String imgUrl;
    public boolean status;
    public String jumpUrl;
}
