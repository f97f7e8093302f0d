/*
 * Shows the user's coin balance above a list of recharge options, and takes a payment from the
 * user's choice through to a confirmed balance. Cached balance and cached recharge config fill the
 * screen at once, then payModel refreshes the list. A list response that arrives after onCreate
 * finishes starts the first-recharge query, and its answer decides whether first-recharge offers
 * stay shown. A client-side success in paySuccess shows a loading dialog and schedules a wait
 * task. The server push in paySuccessFromServer cancels that task and sets awaitingPayBalance, so
 * the next balance callback closes the dialog with a success toast.
 */
package com.yy.ourtimes.activity.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseListActivity;
import com.yy.ourtimes.adapter.PayListAdapter;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.dialog.PayOptionDialog;
import com.yy.ourtimes.entity.pay.ActivityEntryInfo;
import com.yy.ourtimes.entity.pay.HasFirstRushResponse;
import com.yy.ourtimes.entity.pay.RechargeConfigResponse;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.pay.PayStorage;
import com.yy.ourtimes.pay.PayType;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.NumberFormatter;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.gift.GiftIconView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PayActivity extends BaseListActivity implements PayOptionDialog.PayQrcodeListener,
        PayCallbacks.FirstPay, PayCallbacks.GetAccountMoneyInfo, PayCallbacks.GetPayActivityEntity,
        PayCallbacks.PayForQrcode, PayCallbacks.PayForResult, PayCallbacks.PayList,
        PayCallbacks.PayResultFromServer, PayCallbacks.QueryHasFirstRush {
    private static final String TAG11 = "PayActivity";
    /**
     * Intent key read in showFailOrContent; start adds no extras, so a launch through start reads
     * the default 0.
     */
    private static final String BALANCE_EXTRA = "balance";
    @InjectBean
    PayModel payModel;
    /**
     * Only the header's first value; later balances go straight to balanceView without updating
     * this field.
     */
    private int balance;
    /**
     * Set when the server confirms a payment, so the next getBalanceSuccess dismisses the loading
     * dialog and shows the success toast; both balance callbacks clear it.
     */
    boolean awaitingPayBalance;
    private PayListAdapter adapter;
    private TextView balanceView;
    /**
     * Runs PayWaitTimerTask 10 seconds after a client-side success; cancelled when the server push
     * comes first and in onDestroy.
     */
    private Timer timer;
    /**
     * True once the server push for the current payment has been handled. Each pay option callback
     * resets it, and paySuccess does nothing while it is true, so a push that beats the client
     * result leaves no loading dialog behind.
     */
    boolean serverConfirmed;
    private GiftIconView giftIcon;
    /**
     * Becomes true only at the end of onCreate, so the cached config handed to getPayListSuccess
     * during setup does not start the first-recharge query; later list responses do.
     */
    private boolean created;
    /**
     * Starts true, so paySuccessFromServer sends no first-pay notice until
     * queryHasFirstRushSuccess reports that the user has not charged yet.
     */
    private boolean hasCharged = true;

    public static void start(Context context) {
        Intent mIntent = new Intent(context, PayActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonStatHelper.INSTANCE.reportVisitRechargeActivity();

        useEmptyView = false;
        // Must run before setupList, which writes this balance into the header.
        showFailOrContent();
        setToolbarTitle(getResources().getString(R.string.pay_my_me_money));
        // setupList creates adapter, balanceView and giftIcon, which showEmptyOrContent and
        // isTopActivity below rely on, so this order is required.
        setupList();
        setupRefresh();
        showEmptyOrContent();

        payModel.requestPayList();
        payModel.resetWithdraw(hashCode());

        created = true;

        timer = new Timer();

        isTopActivity();
    }

    /**
     * A negative balance from payModel counts as not yet known and leaves the header at the intent
     * value; a cached RechargeConfigResponse is shown through the same path as a network one.
     */
    private void showEmptyOrContent() {
        if (payModel.getBalance() >= 0)
            getBalanceSuccess(payModel.getBalance());

        RechargeConfigResponse configResponse = PayStorage.load(this, RechargeConfigResponse.class);
        if (configResponse != null)
            getPayListSuccess(configResponse);
    }

    private void showFailOrContent() {
        if (getIntent() != null) {
            balance = getIntent().getIntExtra(BALANCE_EXTRA, 0);
        }
    }

    @Override
    public
    boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_income, menu);
        menu.findItem(R.id.action_save).setTitle(getResources().getString(R.string.
                        pay_record));
        return true;
    }

    @Override
    public
    boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // The save item of the shared income menu is retitled as the pay record entry and opens
        // PayRecordActivity; other items go to the superclass.
        if (item.getItemId() == R.id.action_save) {
            PayRecordActivity.start(this);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void setupList() {
        // Pull-to-refresh is off, and onRefresh and onLoadMore are empty, so the list changes only
        // through pay callbacks.
        refreshLayout.setEnabled(false);

        adapter = new PayListAdapter(this);
        View headerView = View.inflate(this, R.layout.layout_balance, null);
        View mFooterView = View.inflate(this, R.layout.layout_pay_footer, null);
        balanceView = (TextView) headerView.findViewById(R.id.tv_balance);
        balanceView.setText(String.valueOf(balance));
        adapter.setHeaderView(headerView);
        adapter.setFooterView(mFooterView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        giftIcon = (GiftIconView) headerView.findViewById(R.id.gift_icon_user);

    }

    private void setupRefresh() {
        refreshLayout.setCallBack(this);
    }

    @Override
    public
    void onRefresh() {

    }

    @Override
    public
    void onLoadMore() {

    }

    /**
     * Shows the gift icon from payModel's activity entry. It is visible when status is true, with
     * a banner image and click handler only when those URLs are non-empty, and gone when status is
     * false. With no info, or before setupList, the icon is left as is.
     */
    public
    void isTopActivity() {
        ActivityEntryInfo info = payModel.getPayInfo();
        if (null != giftIcon && info != null) {
            if (info.status) {
                giftIcon.setVisibility(View.VISIBLE);
                if (!TextHelper.isEmpty(info.bannerImgUrl)) {
                    giftIcon.showImage(info.bannerImgUrl);
                }
                if (!TextHelper.isEmpty(info.jumpUrl)) {
                    giftIcon.setOnClickListener(new PayAdvertClickListener(this, info));
                }
            } else {
                giftIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public
    void setRefreshData(ArrayList data) {
        adapter.setItems(data);
        refreshLayout.completeRefresh();
    }

    @Override
    public
    void appendData(ArrayList data) {

    }

    @Override
    public
    void bindData(ArrayList data) {

    }

    @Override
    public
    void getPayListSuccess(RechargeConfigResponse response) {
        if (response != null) {
            onDataLoaded(response.confList, hashCode(), false);
        }

        if (created) {
            payModel.requestFirstRush();
        }
    }

    @Override
    public
    void getPayListFailed(int errorCode, String message) {
        onLoadFailed(message, hashCode());
    }

    /**
     * Works on the adapter's items in place. With has true, every flagged option loses its flag
     * and tips, then the list is redrawn. With has false, the first flagged option ends the method
     * with nothing redrawn, and a list with no flagged option is redrawn unchanged. Example: [A
     * flagged, B] with has true shows A as plain; with has false it returns at A. An empty or null
     * list does nothing.
     */
    private void updatePayOffers(List<RechargeConfigResponse.RechargeConfig> data, boolean has) {

        if (!ListUtils.isEmpty(data)) {
            for (RechargeConfigResponse.RechargeConfig pay : data) {
                if (pay.hasFirstRush) {
                    if (has) {
                        pay.hasFirstRush = false;
                        pay.offersTips = "";
                    } else {
                        //活动没有变化不需要更新
                        return;
                    }
                }
            }
            adapter.setItems(data);
        }
    }

    @Override
    public
    void getBalanceSuccess(int balance) {
        if (awaitingPayBalance) {
            awaitingPayBalance = false;
            AnimLoadingDialog.dismissCurrent();
            ToastUtil.showToast(getActivityContext(), getResources().getString(R.string.
                    pay_success_toast));
            Logger.info(TAG11, "get balance success when pay success-------->");
        }
        balanceView.setText(NumberFormatter.formatWithSeparators(balance));
    }

    @Override
    public
    void getBalanceFailed(int errorCode, String message) {
        // Ends any wait for a post-payment balance, so a later success does not toast again.
        awaitingPayBalance = false;
        AnimLoadingDialog.dismissCurrent();
        ToastUtil.showToast(this, message);
    }

    @Override
    public
    void onAliPayConfirm(long id, String productId) {
        // Reset so the server push for this new order is handled once.
        serverConfirmed = false;
        payModel.requestPayOrder(this, PayType.ALI_PAY, id, productId);
    }

    @Override
    public
    void onGenPayQrcode(long id, String productId) {
        serverConfirmed = false;
        // Uses the ALI_PAY type but asks for a QR code order; the result reaches genQrcodeSuccess,
        // which only logs it.
        payModel.requestSupercodePay(this, PayType.ALI_PAY, id, productId);
    }

    @Override
    public
    void onWeChatPayConfirm(long id, String productId) {
        serverConfirmed = false;
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The order is requested only when the app is installed and its API is supported;
        // otherwise the user just gets a toast.
        boolean hasInstalled = api.isWXAppInstalled() && api.isWXAppSupportAPI();

        if (!hasInstalled) {
            ToastUtil.showToast(this, getResources().getString(R.string.
                    pay_not_install_weChat));
        } else {
            payModel.requestPayOrder(this, PayType.WE_CHAT_PAY, id, productId);
        }
    }

    @Override
    public
    void onDialogCancel() {

    }

    @Override
    public
    void paySuccess() {
        // Skipped while paused, and when the server push has already been handled, since nothing
        // would cancel this new wait.
        if (!isPaused() && !serverConfirmed) {
            AnimLoadingDialog.present(this, getResources().getString(R.string.loading));

            // 10000 ms, that is 10 s, of waiting for the server push before PayWaitTimerTask runs.
            timer.schedule(new PayWaitTimerTask(this), 10000L);
        }
    }

    @Override
    public
    void payFailedWithMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public
    void payFailed() {
        if (!isPaused()) {
            ToastUtil.showToast(this, getResources().getString(R.string.
                    pay_client_failed));
        }
    }

    @Override
    public
    void paySuccessFromServer(String message) {
        // hasCharged false means this is the user's first charge, so FirstPay observers are
        // notified; this activity's own hasFirstPay then clears its first-recharge offers.
        if (!hasCharged) {
            NotificationCenter.INSTANCE.getObserver(PayCallbacks.FirstPay.class).hasFirstPay();
        }

        // Only the first push per payment counts: it stops the pending wait task and makes the
        // next balance callback finish the payment.
        if (!serverConfirmed) {
            timer.cancel();
            timer.purge();
            // A cancelled Timer cannot schedule again, so keep a fresh one for the next payment
            timer = new Timer();
            serverConfirmed = true;
            awaitingPayBalance = true;
            Logger.info(TAG11, "get pay success form server push---------->");
            payModel.resetWithdraw(hashCode());
        }
    }

    @Override
    protected
    void onDestroy() {
        super.onDestroy();
        // Cancels any pending wait task so it does not run after the Activity is gone.
        timer.cancel();
        payModel.clearActivity();
    }

    @Override
    public
    void onGetPayActivityEntity() {
        isTopActivity();
    }

    @Override
    public
    void genQrcodeSuccess(PayType type, String qrcode) {
        if (!TextUtils.isEmpty(qrcode)) {
            Logger.info(TAG11, "gen ali pay success ----------------->url:%s", qrcode);
        }
    }

    @Override
    public
    void genQrcodeFailedWithMessage(String message) {
    }

    @Override
    public
    void genQrcodeFailed() {
    }

    @Override
    public
    void queryHasFirstRushSuccess(HasFirstRushResponse response) {
        if (response != null) {
            // hasCharge true clears the first-recharge offers. False keeps flagged offers as they
            // are and lets a later server push announce the first pay.
            hasCharged = response.hasCharge;
            updatePayOffers(adapter.getItems(), response.hasCharge);
        }
    }

    @Override
    public
    void queryHasFirstRushFailed(int errorCode, String message) {

    }

    @Override
    public
    void hasFirstPay() {
        // Clears offers as if the query had returned hasCharge true.
        updatePayOffers(adapter.getItems(), true);
    }
}
