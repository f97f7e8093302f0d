/*
 * Holds a single total beans income figure and prints it.
 */
package com.yy.ourtimes.entity.pay;

public class TotalBeans {
    public long totalBeansIncome;

    @Override
    public String toString() {
        return "TotalBeans{" +
                "totalBeansIncome=" + totalBeansIncome +
                '}';
    }
}
