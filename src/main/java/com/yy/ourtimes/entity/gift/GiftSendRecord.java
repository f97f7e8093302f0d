/*
 * Records one gift send: prop id, counts, currency type and amount, sender and receiver ids and
 * nicknames, a confirm URL and a raw expand string. The expand string becomes a GiftExpandData
 * only when parseExpand is called, and getExpandData returns null before that or when expand is
 * empty.
 */
package com.yy.ourtimes.entity.gift;

import android.text.TextUtils;

public class GiftSendRecord extends BaseGiftData {
    private long propsId;
    private int count;
    private int buyCount;
    private int currencyType;

    private int amount;

    private long senderuid;
    private String sendernickname;

    private long recveruid;
    private String recvernickname;

    /**
     * Raw JSON for the extension fields; setExpand does not refresh expandData.
     */
    private String expand;
    private String confirmUrl;

    /**
     * Has no setter; parseExpand is its only writer, and it stays null until that call.
     */
    private GiftExpandData expandData;

    public long getPropsId() {
        return propsId;
    }

    public void setPropsId(long propsId) {
        this.propsId = propsId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getSenderuid() {
        return senderuid;
    }

    public void setSenderuid(long senderuid) {
        this.senderuid = senderuid;
    }

    public String getSendernickname() {
        return sendernickname;
    }

    public void setSendernickname(String sendernickname) {
        this.sendernickname = sendernickname;
    }

    public long getRecveruid() {
        return recveruid;
    }

    public void setRecveruid(long recveruid) {
        this.recveruid = recveruid;
    }

    public String getRecvernickname() {
        return recvernickname;
    }

    public void setRecvernickname(String recvernickname) {
        this.recvernickname = recvernickname;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public void setConfirmUrl(String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }

    public GiftExpandData getExpandData() {
        return expandData;
    }

    /**
     * Skips a null or empty expand and leaves any earlier expandData untouched. Otherwise it
     * builds a new GiftExpandData, which logs and keeps defaults if the JSON cannot be parsed, so
     * the result is non-null but may be blank.
     */
    public void parseExpand() {
        if (!TextUtils.isEmpty(expand)) {
            expandData = new GiftExpandData(expand);
        }
    }
}
