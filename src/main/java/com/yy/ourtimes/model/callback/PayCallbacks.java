/*
 * Declares listener contracts for payments and earnings. These cover balance, income totals and
 * details, recharge options, payout accounts, paged recharge, withdraw and gift records, and
 * withdrawal requests and eligibility. They also cover payment results, QR codes and
 * first-recharge offers. Most failure methods take an int result code and a String message, plus
 * any echoed value. A few interfaces only push an event, such as a balance change or a purchase
 * reported from the server.
 */
package com.yy.ourtimes.model.callback;

import com.yy.ourtimes.entity.pay.AccountInfo;
import com.yy.ourtimes.entity.pay.GiftRecord;
import com.yy.ourtimes.entity.pay.HasFirstRushResponse;
import com.yy.ourtimes.entity.pay.PayRecord;
import com.yy.ourtimes.entity.pay.RealNameInfo;
import com.yy.ourtimes.entity.pay.RechargeConfigResponse;
import com.yy.ourtimes.entity.pay.WithdrawRecord;
import com.yy.ourtimes.pay.PayType;

import java.util.ArrayList;

/**
 * 支付相关回调
 */
public interface PayCallbacks {

    /**
     * 获取账户余额信息回调
     */
    interface GetAccountMoneyInfo {
        /**
         * The balance is passed as an int named diamond.
         */
        void getBalanceSuccess(int diamond);

        void getBalanceFailed(int resCode, String errorMsg);
    }

    /**
     * 获取收益信息回调
     */
    interface TotalIncome {
        /**
         * The total arrives as a long, while the balance above is an int.
         */
        void getTotalIncomeSuccess(long devoteIncome);
        void getTotalIncomeFailed(int resCode, String errorMessage);
    }

    /**
     * 获取收益详情回调
     */
    interface IncomeInfo {
        /**
         * type is echoed on both outcomes, as in BindIncomeAccount and IncomeAccountInfo, so one
         * listener can serve requests of several types.
         */
        void getIncomeInfoSuccess(AccountInfo accountInfo,int type);
        void getIncomeInfoFailed(int resCode, String errorMessage,int type);
    }

    /**
     * 获取Pay列表回调
     */
    interface PayList {
        void getPayListSuccess(RechargeConfigResponse rechargeConfigResponse);
        void getPayListFailed(int resCode, String errorMessage);
    }

    /**
     * 绑定收益账户回调
     */
    interface BindIncomeAccount {
        /**
         * These method names start with a capital letter and must be implemented exactly as
         * spelled.
         */
        void BindIncomeAccountSuccess(String realName,int type);
        void BindIncomeAccountFailed(int resCode, String errorMessage,int type);
    }

    /**
     * 获取收益账户信息回调
     */
    interface IncomeAccountInfo {
        void getIncomeAccountSuccess(RealNameInfo realNameInfo,int type);
        void getIncomeAccountFailed(int resCode, String errorMessage,int type);
    }

    /**
     * 获取充值记录回调
     */
    interface PayRecordInfo {
        void getPayRecordSuccess(ArrayList<PayRecord> record, boolean reachEnd);
        /**
         * reachEnd is passed on failure too, as in the withdraw and gift record callbacks below,
         * so a pager gets its end state back either way.
         */
        void getPayRecordFailed(int resCode, String errorMessage,boolean reachEnd);
    }

    /**
     * 获取提现记录回调
     */
    interface WithdrawRecordInfo {
        void getWithdrawRecordInfoSuccess(ArrayList<WithdrawRecord> record, boolean reachEnd);
        void getWithdrawRecordInfoFailed(int resCode, String errorMessage,boolean reachEnd);
    }

    /**
     * 获取打赏记录回调
     */
    interface GiftRecordInfo {
        void getGiftRecordInfoSuccess(ArrayList<GiftRecord> gift, boolean reachEnd);
        void getGiftRecordInfoFailed(int resCode, String errorMessage,boolean reachEnd);
    }

    /**
     * The public modifier is redundant on a member interface, which is public anyway.
     */
    public interface PayResultFromServer {
        /**
         * Only the product id comes back; there is no failure method.
         */
        void paySuccessFromServer(String prodId);
    }

    /**
     * 提现请求回调
     */
    interface withdraw {
        /**
         * The interface name is lower-case, so implementers refer to it as PayCallbacks.withdraw;
         * success returns the account as a String.
         */
        void withdrawSuccess(String account);
        void withdrawFailed(int resCode, String errorMessage);
    }

    /**
     * 查询提现功能是否开启回调
     */
    interface CheckWithdrawEnable {
        void WithdrawEnable();
        /**
         * The not-enabled case carries an int unableType in place of a result code.
         */
        void WithdrawNotEnable(int unableType,String errorMessage);
    }

    /**用户余额更新**/
    interface UserBalanceChanged{
        /**
         * Passes the new total and a separate int patch; the interface does not define how patch
         * relates to the total.
         */
        void onUserBalanceChanged( int newDiamond, int patch );
    }

    //pay for result
    interface PayForResult {
        void paySuccess();

        /**
         * Failure is split into payFailed, without text, and payFailedWithMessage, with text;
         * PayForQrcode follows the same split.
         */
        void payFailed();

        void payFailedWithMessage(String msg);
    }

    //pay for qrcode
    interface PayForQrcode {
        /**
         * The PayType comes back with the URL, so the listener knows which payment type the code
         * belongs to.
         */
        void genQrcodeSuccess(PayType type, String url);
        void genQrcodeFailed();

        void genQrcodeFailedWithMessage(String msg);
    }

    interface GetPayActivityEntity{
        void onGetPayActivityEntity();
    }

    /**
     * 获取首冲信息
     */
    interface FirstPay{
        /**
         * No data is passed; the listener is only notified.
         */
        void hasFirstPay();
    }

    /**
     * 查询首冲翻倍功能
     */
    interface QueryHasFirstRush{
        /**
         * Success hands over the HasFirstRushResponse as its only argument.
         */
        void queryHasFirstRushSuccess(HasFirstRushResponse response);
        void queryHasFirstRushFailed(int resCode, String errorMessage);
    }

}
