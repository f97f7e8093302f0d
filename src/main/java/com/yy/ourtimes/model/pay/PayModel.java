/*
 * Front for the pay screens. The request methods log and send one call through the account HTTP
 * client, the revenue API client or the income client, and a callback class that notifies
 * PayCallbacks observers receives the reply. Paying is two steps: requestPayOrder or
 * requestSupercodePay fetches the order data, then pay hands that data to the Alipay or WeChat
 * SDK. Alipay runs on a worker thread, and a Handler turns its result into paySuccess or
 * payFailed. The activity field holds the caller from the moment the order is placed.
 */
package com.yy.ourtimes.model.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.entity.pay.AccountInfo;
import com.yy.ourtimes.entity.pay.ActivityEntryInfo;
import com.yy.ourtimes.entity.pay.HasFirstRushResponse;
import com.yy.ourtimes.entity.pay.PayUrlResponse;
import com.yy.ourtimes.entity.pay.RealNameInfo;
import com.yy.ourtimes.entity.pay.RechargeConfigResponse;
import com.yy.ourtimes.entity.pay.TotalBeans;
import com.yy.ourtimes.entity.pay.WxPayInfo;
import com.yy.ourtimes.model.LiveModelBase;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.http.AccountHttpClient;
import com.yy.ourtimes.model.http.DefaultRevenueClient;
import com.yy.ourtimes.model.http.IncomeHttpClient;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.PayParams;
import com.yy.ourtimes.pay.PayType;
import com.yy.ourtimes.pay.alipay.AliPayResult;
import com.yy.ourtimes.pay.wechat.WxPayParser;

import java.lang.ref.WeakReference;

/**
 * Pay Model
 *
 */
public class PayModel extends LiveModelBase {
    private static final String TAG = "PayModel";

    @InjectBean
    Context context;
    @InjectBean
    private PayClient payClient;
    @InjectBean
    private DefaultRevenueClient apiClient;
    @InjectBean
    private NyyHttpClient httpClient;
    @InjectBean
    private AccountHttpClient accountService;
    @InjectBean
    private IncomeHttpClient incomeService;

    /**
     * Set by both order methods and held until clearActivity runs or the next order overwrites it.
     */
    BaseActivity activity;

    public void requestTotalIncome() {
        Logger.info(TAG, "begin to getTotalBeansIncome-------->");
        httpClient.postObject("/pay/myIncome", new PayParams.SimpleUidParams(), new TotalIncomeCallback(this, TotalBeans.class));
    }

    /**
     * 下载充值列表接口
     */
    public void requestPayList() {
        Logger.info(TAG, "begin to getPayList-------->");
        // The numeric argument repeats the command number that ends the path, here 1021;
        // requestFirstRush and the order calls follow the same pattern.
        apiClient.request("/query/21/1021", new PayParams.CurrencyPayParams(), 1021, new PayListCallback(this, RechargeConfigResponse.class));
    }

    /**
     * 查询是否购买首充礼包接口
     */
    public void requestFirstRush() {
        Logger.info(TAG, "begin to queryHasFirstRush-------->");
        apiClient.request("/query/21/1026", new PayParams.ActivityPayParams(), 1026, new FirstRushCallback(this, HasFirstRushResponse.class));
    }

    public void requestIncomeAccount(int requestType) {
        Logger.info(TAG, "begin to getIncomeAccount-------->");
        // requestType is not sent to the server; it travels with IncomeAccountCallback to the
        // reply.
        httpClient.postObject("/pay/getAccount", new PayParams.UserParams(), new IncomeAccountCallback(this, RealNameInfo.class, requestType));
    }

    public void bindIncomeAccount(RealNameInfo account, int requestType) {
        Logger.info(TAG, "begin to bindIncomeAccount-------->account = " + account);
        // The account object is also handed to BindIncomeAccountCallback, and the reply is read as
        // a bare Object.
        httpClient.postObject("/pay/saveAccount", account, new BindIncomeAccountCallback(this, Object.class, account, requestType));
    }

    public void requestIncomeInfo(int requestType) {
        Logger.info(TAG, "begin to getIncomeInfo-------->");
        incomeService.request("/tinytime/account_info", new Object(), 0, new IncomeInfoCallback(this, AccountInfo.class, requestType));
    }

    public void requestChargeOrders(int page, boolean isLoadMore) {
        Logger.info(TAG, "begin to bindIncomeAccount--------> page = " + page + ",isLoadMore = " + isLoadMore);
        // PayRecordTypeToken supplies the generic list type for decoding, and isLoadMore goes to
        // the callback unchanged.
        incomeService.request("/tinytime/get_charge_order", new PayParams.PageQuery(page), 0, new PayRecordCallback(this, new PayRecordTypeToken(this).getType(), isLoadMore));
    }

    public void withdraw(int amount) {
        Logger.info(TAG, "begin to withdraw-------->amount =" + amount);
        httpClient.postObject("/pay/withdraw", new PayParams.IntAmountParams(amount), new WithdrawCallback(this, Object.class, amount));
    }

    public void requestWithdrawRecords(int page, boolean isLoadMore) {
        Logger.info(TAG, "begin to withdrawRecord-------->page = " + page + ",isLoadMore = " + isLoadMore);
        incomeService.request("/tinytime/get_month_settle_apply", new PayParams.PageParams(page), 0, new WithdrawRecordCallback(this, new WithdrawRecordTypeToken(this).getType(), isLoadMore));
    }

    public void requestGiftHistory(long lastId, boolean isLoadMore) {
        Logger.info(TAG, "begin to withdrawRecord-------->lastId = " + lastId + ",isLoadMore = " + isLoadMore);
        // Pages by lastId instead of a page number; GiftHistoryTypeToken gives the list type for
        // the reply.
        httpClient.postObject("/pay/giftHistory", new PayParams.BagListParams(lastId), new GiftRecordCallback(this, new GiftHistoryTypeToken(this).getType(), isLoadMore));
    }

    public void checkWithdrawEnable(long balance) {
        Logger.info(TAG, "begin to isWithdrawEnable-------->balance = " + balance);
        httpClient.postObject("/pay/checkWithdraw", new PayParams.AmountParams(balance), new WithdrawEnableCallback(this, Object.class));
    }

    /**
     * Balance and withdraw state live in AccountHttpClient; these three methods only delegate to
     * it.
     */
    public int getBalance() {
        return accountService.getBalance();
    }

    public void setWithdrawAmount(int amount) {
        accountService.withdraw(amount);
    }

    public void resetWithdraw(int amount) {
        accountService.resetWithdraw();
    }

    /**
     * 支付下单接口
     * @param money  充值支付金额
     * @param reason 充值支付理由
     */
    public void requestPayOrder(BaseActivity activity, PayType type, long money, String reason) {
        // The activity is stored and the loading dialog shown before the request goes out;
        // PayResultCallback receives the pay type for use with the returned order data.
        this.activity = activity;
        AnimLoadingDialog.present(activity, activity.getResources().getString(R.string.loading));
        apiClient.request("/api/21/1022", new PayParams.PayChargeParams(type, money, reason), 1022, new PayResultCallback(this, PayUrlResponse.class, type));
    }

    public void clearActivity() {
        this.activity = null;
    }

    /**
     * This uses the same 1022 order endpoint and parameters as requestPayOrder. It differs in
     * setting payMethod to Supercode, and PayQrcodeCallback handles the answer.
     */
    public void requestSupercodePay(BaseActivity activity, PayType type, long money, String reason) {
        this.activity = activity;
        AnimLoadingDialog.present(activity, activity.getResources().getString(R.string.loading));

        PayParams.PayChargeParams params = new PayParams.PayChargeParams(type, money, reason);
        params.payMethod = "Supercode";
        apiClient.request("/api/21/1022", params, 1022, new PayQrcodeCallback(this, PayUrlResponse.class, type));
    }

    /**
     * 按支付类型发起支付宝或微信支付
     * @param data  支付信息
     */
    public void pay(Activity activity, String data, PayType type) {
        // Types other than ALI_PAY and WE_CHAT_PAY fall to default and do nothing, so no result
        // notification follows.
        switch (type) {
            case ALI_PAY:
                startAliPay(activity, data);
                break;
            case WE_CHAT_PAY:
                // For WeChat the data string is first parsed into WxPayInfo; Alipay receives the
                // raw string.
                WxPayInfo payInfo = WxPayParser.parse(data);
                startWeChatPay(activity, payInfo);
                break;

            default:
                break;
        }
    }

    /**
     * 开始支付宝支付
     * @param payInfo   支付宝支付信息
     */
    private void startAliPay(Activity activity, String payInfo){
        // A new thread is made for each payment. Its handler is created while the thread object is
        // built, so the result comes back on the thread that called pay.
        AliPayThread thread = new AliPayThread(payInfo, activity);
        thread.start();
    }

    /**
     * 开始微信支付
     * @param payInfo 微信支付信息
     */
    private void startWeChatPay(Activity activity, WxPayInfo payInfo){
        // Each PayReq field is copied one-to-one from the parsed order info.
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayid();
        req.packageValue = payInfo.getPackageValue();
        req.nonceStr = payInfo.getNoncestr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        // 微信支付
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        // createWXAPI receives no app id, so registerApp with the order's appid runs before
        // sendReq.
        msgApi.registerApp(payInfo.getAppid());
        msgApi.sendReq(req);
        Logger.info(TAG, "begin to start weChatPay----------->");
    }

    /**
     * 返回payInfo 数据
     * @return payInfo
     */
    public ActivityEntryInfo getPayInfo() {
        return payClient.getPayInfo();
    }

    /**
     * 通知已支付成功
     */
    public void notifyPaySuccess() {
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForResult.class).paySuccess();
    }

    public void notifyPayFailed() {
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForResult.class).payFailed();
    }

    /**
     * Static, so it keeps no reference to PayModel and reports only through NotificationCenter.
     */
    private static class AliPayHandler extends Handler {
        /**
         * 支付宝支付结果处理
         * @param msg  result message from alipay
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //转化为支付宝返回信息，只为获取相应的状态码，ResultStatus
            String ret = (String)msg.obj;
            AliPayResult aliResult = new AliPayResult(ret);
            String resultStatus = aliResult.getResultStatus();
            // A result status of 9000 or 8000 notifies paySuccess; any other value, including a
            // null status, notifies payFailed.
            if (TextUtils.equals(resultStatus, "9000")){
                NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForResult.class).paySuccess();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForResult.class).paySuccess();
            } else {
                Logger.info(TAG, "pay failed info from aliPay---------->");
                NotificationCenter.INSTANCE.getObserver(PayCallbacks.PayForResult.class).payFailed();
            }

        }
    }

    private static class AliPayThread extends Thread {
        /**
         * Weak, so the thread does not keep the activity alive; if the activity is gone when run
         * starts, no payment starts and no result is posted.
         */
        private WeakReference<Activity> activityRef;
        private String orderInfo;
        /**
         * Android's no-argument Handler binds to the Looper of the thread running this
         * initializer, which is the caller of startAliPay, so that thread must have a Looper.
         */
        private AliPayHandler handler = new AliPayHandler();

        public AliPayThread(String payInfo, Activity activity) { 
            orderInfo = payInfo;
            activityRef = new WeakReference<>(activity);
        }

        /**
         * 线程运行函数
         */
        @Override
        public void run() {
            if(null != activityRef.get()){
                // The SDK task is built with the activity and called with the order string; its
                // string reply is handed to the handler as msg.obj.
                com.alipay.sdk.app.b payTask = new com.alipay.sdk.app.b(activityRef.get());
                String result = payTask.a(orderInfo, false);

                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }
    }

}
