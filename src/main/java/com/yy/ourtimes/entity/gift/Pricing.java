/*
 * One price of a gift: an amount in a given currency type plus an intimacy value.
 * Gift.getMiBiPrice picks the entry whose currencyType equals Gift.miBiType and returns its
 * currencyAmount.
 */
package com.yy.ourtimes.entity.gift;

public class Pricing {
    private int currencyAmount;
    private int currencyType;
    private int intimacy;

    public int getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(int currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }
}
