/*
 * Pairs a count with a list of ReceiveGiftInfo entries; the two are set separately, so count is
 * not derived from the list size.
 */
package com.yy.ourtimes.entity.gift;

import java.util.List;

public class GiftCountList {
    private int count;
    private List<ReceiveGiftInfo> giftList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ReceiveGiftInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<ReceiveGiftInfo> giftList) {
        this.giftList = giftList;
    }
}
