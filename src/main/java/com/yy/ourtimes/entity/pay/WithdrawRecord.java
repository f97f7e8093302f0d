/*
 * Public-field record of one withdrawal request: id, amount, account type and account, status, and
 * apply time kept as a string.
 */
package com.yy.ourtimes.entity.pay;

public class WithdrawRecord {
    public long id;
    public int amount, withdrawAccountType, status;
    public String withdrawAccount;
    public String applyTime;

    /**
     * Prints every field, quoting the two string fields.
     */
    @Override
    public String toString() {
        return "WithdrawRecord{" +
                "id=" + id +
                ", amount=" + amount +
                ", withdrawAccountType=" + withdrawAccountType +
                ", status=" + status +
                ", withdrawAccount='" + withdrawAccount + '\'' +
                ", applyTime='" + applyTime + '\'' +
                '}';
    }
}
