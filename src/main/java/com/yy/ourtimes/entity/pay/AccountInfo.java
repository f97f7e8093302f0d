package com.yy.ourtimes.entity.pay;

/**
 * Reply of /tinytime/account_info: the income account of one currency (amount in hundredths, the
 * withdraw unit, and the frozen part). Cached by PayStorage; WithdrawActivity takes its balance
 * from amount.
 */
public class AccountInfo {
    public int currencyType;
    public int amount;
    public float freezed;

    @Override
    public String toString() {
        return "AccountInfo{"
                + "currencyType=" + currencyType
                + ", amount=" + amount
                + ", freezed=" + freezed
                + '}';
    }
}
