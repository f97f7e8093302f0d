/*
 * Public-field record of one payment: amount, currency type, status, channel, charge time and
 * extra info.
 */
package com.yy.ourtimes.entity.pay;

public class PayRecord {
    public int amount, currencyType, status;
    public String payChannel, chargeTime, additionInfo;

    /**
     * additionInfo is left out of the printed text.
     */
    @Override
    public String toString() {
        return "PayRecord{" +
                "amount=" + amount +
                ", currencyType=" + currencyType +
                ", status=" + status +
                ", chargeTime='" + chargeTime + '\'' +
                ", payChannel='" + payChannel + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so an instance needs an enclosing PayRecord.
     */
    public class OfferInfo {
        public int offerCurrencyType, offerAmount, offerType;
    }
}
