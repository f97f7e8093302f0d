/*
 * Ties one lid to its list of received gift entries.
 */
package com.yy.ourtimes.entity;

import com.yy.ourtimes.entity.gift.ReceiveGiftInfo;

import java.util.List;

//直播间的礼物列表
public class LiveGiftList {
    public String lid;
    public List<ReceiveGiftInfo> giftList;
}
