/*
 * Holds total, today's and this month's income plus an account value, all as ints.
 */
package com.yy.ourtimes.entity.pay;

public class IncomeInfo2 {
    public int totalIncome, todayIncome, thisMonthIncome, account;

    /**
     * Prints under the name IncomeInfo, not IncomeInfo2.
     */
    @Override
    public String toString() {
        return "IncomeInfo{" +
                "totalIncome=" + totalIncome +
                ", todayIncome=" + todayIncome +
                ", thisMonthIncome=" + thisMonthIncome +
                ", account=" + account +
                '}';
    }
}
