/*
 * Drives the pay and income screens under Robolectric against a backend that is started once for
 * the class. Each test seeds the backend's store directly, logs in, and reaches a screen by
 * clicking through the own profile. It waits with AppDriver.idle or waitFor for asynchronous
 * loads, then checks screen text, toasts and store values. The store is not reset between tests,
 * so seeded coins and gifts stay for later tests. The row helper forces layout so list children
 * exist before they are read. The last test calls the amount filter directly, without any screen.
 */
package com.yy.ourtimes.activity.income;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannedString;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.userInfo.MySelfUserInfoActivity;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.dialog.PayOptionDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins, recharge (the pay stand-ins never pay), recharge records, my income and the account check, withdraws and gift income. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @BeforeClass
    public static void setUpBackend() throws Exception {
        // Runs once before all tests, so every test reads and writes the same store, and its seeds
        // add up across tests.
        AppDriver.startBackend();
    }

    private static Store store() {
        return AppDriver.backend().getStore();
    }

    private static MySelfUserInfoActivity openMe(String phone, String password) {
        // Logs in, taps the profile icon and takes the next started activity; the 2000 ms idle
        // lets the profile load balance, hint and income before they are read.
        MainActivity main = AppDriver.loginAs(phone, password);
        AppDriver.click(main, R.id.iv_profile);
        MySelfUserInfoActivity me = AppDriver.next(MySelfUserInfoActivity.class);
        AppDriver.idle(2000);
        return me;
    }

    /** The list's row at this position (laid out first), its view. */
    private static View row(Activity activity, int position) {
        RecyclerView list = AppDriver.view(activity, R.id.rv_list);
        // Unspecified measure specs and a tall 4000-pixel layout let short lists bind every row;
        // getChildAt returns null past the last row, which the tests use to assert how long a list
        // is.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    /** Taps the offer in the row and the pay button in the sheet it opens. */
    private static void buy(PayActivity pay, int position, int payButton) {
        row(pay, position).findViewById(R.id.rl_pay).performClick();
        AppDriver.idle(500);
        // Checking the dialog type first means the pay button is clicked in the pay sheet and not
        // in some other dialog.
        assertTrue(AppDriver.dialog(pay) instanceof PayOptionDialog);
        AppDriver.clickInDialog(pay, payButton);
        // The 3000 ms wait covers placing the order and the pay client's answer, so the toast
        // checked next belongs to this purchase.
        AppDriver.idle(3000);
    }

    @Test
    public void balanceRechargeUnpaidAndRecords() {
        // Seeded before login so the profile shows it; 1234 is formatted with a grouping separator
        // as "1,234".
        store().coins.put(10001L, 1234);
        MySelfUserInfoActivity me = openMe("13800000001", "alice123");
        assertEquals("1,234", AppDriver.text(me, R.id.tv_pay_balance));
        assertEquals("First recharge doubles your coins", AppDriver.text(me, R.id.tv_activity_hint));

        AppDriver.click(me, R.id.rl_pay);
        PayActivity pay = AppDriver.next(PayActivity.class);
        AppDriver.idle(2000);
        // Row 0 is the balance header and offers start at row 1, so row 1 is the 60-coin offer
        // that carries the first-recharge text.
        assertEquals("1,234", AppDriver.text(row(pay, 0), R.id.tv_balance));
        assertEquals("60", AppDriver.text(row(pay, 1), R.id.tv_me_money));
        assertEquals("First recharge: double coins", AppDriver.text(row(pay, 1), R.id.tv_pay_offers));
        assertEquals("300", AppDriver.text(row(pay, 2), R.id.tv_me_money));

        // Alipay: the order is placed, the Alipay stand-in answers "not paid".
        buy(pay, 2, R.id.rl_aliPay);
        assertEquals(pay.getString(R.string.pay_client_failed), AppDriver.lastToast());
        // WeChat not installed: only the message, no order.
        buy(pay, 1, R.id.rl_weChatPay);
        assertEquals(pay.getString(R.string.pay_not_install_weChat), AppDriver.lastToast());
        // WeChat installed: an order, but the WeChat stand-in sends no payment.
        System.setProperty("standin.wechat.installed", "true");
        try {
            buy(pay, 1, R.id.rl_weChatPay);
        } finally {
            System.clearProperty("standin.wechat.installed");
        }
        // No payment ever completes, so the seeded 1234 is unchanged both in the store and on the
        // header row.
        assertEquals(1234, (int) store().coins.get(10001L));
        assertEquals("1,234", AppDriver.text(row(pay, 0), R.id.tv_balance));

        // Both orders are listed, newest first, waiting for a payment that never comes.
        shadowOf(pay).clickMenuItem(R.id.action_save);
        // The records screen comes from the pay screen's menu item, which is clicked on the
        // activity's shadow.
        PayRecordActivity records = AppDriver.next(PayRecordActivity.class);
        AppDriver.idle(2000);
        // Newest first: the 60-coin order was placed second, so it is at row 0, and the 300-coin
        // order is at row 1.
        assertEquals("+60 coins", AppDriver.text(row(records, 0), R.id.tv_amount));
        assertEquals("+300 coins", AppDriver.text(row(records, 1), R.id.tv_amount));
        assertEquals(pay.getString(R.string.pay_wait), AppDriver.text(row(records, 1), R.id.tv_status));
        // A null third row shows only two orders exist; the purchase made while the app was
        // reported as not installed placed none.
        assertNull(row(records, 2));

        // On the one device that pays by QR code, the sheet orders at once and shows the code.
        ShadowBuild.setManufacturer("asus");
        ShadowBuild.setModel("ASUS_Z00DUO");
        row(pay, 1).findViewById(R.id.rl_pay).performClick();
        AppDriver.idle(3000);
        // getDialog gives the Dialog inside the dialog fragment, whose view holds the QR-code
        // area.
        View qrcode = AppDriver.dialog(pay).getDialog().findViewById(R.id.rl_aliPayQrcode);
        assertEquals(View.VISIBLE, qrcode.getVisibility());
    }

    @Test
    public void myIncomeAndAccountVerificationFromTheIncomePage() throws Exception {
        // One gift worth 30 intimacy, sent to user 10001 and stamped with the current time, so it
        // counts toward today's income as well as the total.
        JsonObject gift = new JsonObject();
        gift.addProperty("fromUid", 10002L);
        gift.addProperty("toUid", 10001L);
        gift.addProperty("intimacy", 30);
        gift.addProperty("time", System.currentTimeMillis());
        // The add is done while holding the store's monitor, so it does not interleave with other
        // code that locks the store.
        synchronized (store()) {
            store().sentGifts.add(gift);
        }
        MySelfUserInfoActivity me = openMe("13800000001", "alice123");
        // The profile's income equals the single seeded gift's intimacy of 30.
        assertEquals("Income: 30", AppDriver.text(me, R.id.tv_income));

        AppDriver.click(me, R.id.tv_income);
        WebViewActivity web = AppDriver.next(WebViewActivity.class);
        WebView view = (WebView) web.getSupportFragmentManager().findFragmentById(R.id.webView).getView();
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("/h5/income?t="));
        // What the page's script does: ask for the income, then for the account check.
        String js = AppDriver.bridgeRequest(view, "/userincome/getMine", "{}");
        assertTrue(js, js.contains("\"todayIncome\":30") && js.contains("\"totalIncome\":30"));

        // The bridge object is fetched under the name "nativeApp" and called by reflection,
        // because its class is not referenced here.
        Object bridge = shadowOf(view).getJavascriptInterface("nativeApp");
        bridge.getClass().getMethod("loginVerify").invoke(bridge);
        // The intent is kept so the same intent can be handed back to the web activity as the
        // result of that launch.
        Intent started = AppDriver.nextIntent();
        AccountVerActivity ver = AppDriver.open(started);
        AppDriver.idle(1000);
        // The code sent by text message is read from the backend's sign-in record for the
        // logged-in phone.
        String code = AppDriver.backend().getSignIn().smsCodes.get("13800000001");
        AppDriver.type(ver, R.id.et_code, code);
        AppDriver.click(ver, R.id.tv_verify);
        AppDriver.idle(1500);
        assertTrue(ver.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ver).getResultCode());
        // Robolectric does not deliver activity results on its own; receiveResult hands RESULT_OK
        // back, and the web screen answers by calling the page's success function.
        shadowOf(web).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("loginVerifySuccess()", shadowOf(view).getLastEvaluatedJavascript());

        // Asked again and left with back: the page hears that the check failed.
        bridge.getClass().getMethod("loginVerify").invoke(bridge);
        started = AppDriver.nextIntent();
        ver = AppDriver.open(started);
        AppDriver.click(ver, R.id.tv_back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ver).getResultCode());
        shadowOf(web).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals("loginVerifyFailed()", shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void withdrawThenItsRecordAndTheGiftIncomeFromTheScreensOwnStarts() throws Exception {
        // Twenty of gift item 210003 worth 200 intimacy to user 10003; this becomes the 200 beans
        // that are withdrawn from.
        JsonObject sent = new JsonObject();
        sent.addProperty("fromUid", 10002L);
        sent.addProperty("toUid", 10003L);
        sent.addProperty("propsId", 210003L);
        sent.addProperty("count", 20);
        sent.addProperty("intimacy", 200);
        sent.addProperty("time", System.currentTimeMillis());
        synchronized (store()) {
            store().sentGifts.add(sent);
        }
        MySelfUserInfoActivity me = openMe("13800000003", "carol123");

        // 200 beans on the account; 1.50 (150 hundredths) of it is withdrawn.
        WithdrawActivity.start(me, 2f, "carol@example.com");
        final WithdrawActivity withdraw = AppDriver.next(WithdrawActivity.class);
        AppDriver.type(withdraw, R.id.et_money_amount, "1.5");
        AppDriver.click(withdraw, R.id.tv_withdraw);
        // waitFor polls until the withdraw request returns and the screen finishes, and only then
        // opens the success screen.
        AppDriver.waitFor(withdraw::isFinishing);
        assertEquals("¥1.5", AppDriver.text(AppDriver.next(WithdrawSuccessActivity.class), R.id.tv_money_amount));

        WithdrawRecordActivity.start(me);
        final WithdrawRecordActivity records = AppDriver.next(WithdrawRecordActivity.class);
        // Records load asynchronously, so the test waits until the first row is bound.
        AppDriver.waitFor(() -> row(records, 0) != null);
        assertEquals("¥1.5", AppDriver.text(row(records, 0), R.id.tv_amount));
        assertEquals(me.getString(R.string.income_withdraw_wait), AppDriver.text(row(records, 0), R.id.tv_status));
        // Only one withdraw exists at this point, so a second row is null.
        assertNull(row(records, 1));

        MiDouIncomeActivity.start(me);
        final MiDouIncomeActivity income = AppDriver.next(MiDouIncomeActivity.class);
        AppDriver.waitFor(() -> row(income, 0) != null);
        // The sender's nick is shown with the surrounding spaces kept.
        assertEquals(" Bob ", AppDriver.text(row(income, 0), R.id.tv_name));
        assertEquals(" 20 x Star", AppDriver.text(row(income, 0), R.id.tv_gift_name));
        // The beans come from the intimacy of 200, not from the count of 20.
        assertEquals("+200 beans", AppDriver.text(row(income, 0), R.id.tv_status));
        assertNull(row(income, 1));

        // The income page's account is what is left: 200 - 150.
        AppDriver.click(me, R.id.tv_income);
        WebViewActivity web = AppDriver.next(WebViewActivity.class);
        WebView view = (WebView) web.getSupportFragmentManager().findFragmentById(R.id.webView).getView();
        String js = AppDriver.bridgeRequest(view, "/userincome/getMine", "{}");
        // 200 - 150 leaves an account of 50, while the total income stays 200.
        assertTrue(js, js.contains("\"totalIncome\":200") && js.contains("\"account\":50"));

        // Started without an amount, the screen fetches the balance (0.50) and withdraws within it.
        WithdrawActivity.start(me, 0f, "carol@example.com");
        final WithdrawActivity fetched = AppDriver.next(WithdrawActivity.class);
        // Waits for the balance fetch to finish before an amount is typed.
        AppDriver.idle(1000);
        // 0.5 equals the remaining 50 hundredths, so this withdraw is exactly at the limit.
        AppDriver.type(fetched, R.id.et_money_amount, "0.5");
        AppDriver.click(fetched, R.id.tv_withdraw);
        AppDriver.waitFor(fetched::isFinishing);
        assertEquals("¥0.5", AppDriver.text(AppDriver.next(WithdrawSuccessActivity.class), R.id.tv_money_amount));
    }

    /** The withdraw amount keeps at most two decimals (the filter splits at the dot). */
    @Test
    public void withdrawAmountFilterLimitsDecimals() {
        // Called the way InputFilter is: source, source range, current text and the range being
        // replaced; null accepts the input as typed, while "" drops it.
        WithdrawAmountFilter filter = new WithdrawAmountFilter(null);
        // Text without a dot takes more digits.
        assertNull(filter.filter("5", 0, 1, new SpannedString("12"), 2, 2));
        // One decimal, with the insertion at the end, still leaves room for a second.
        assertNull(filter.filter("5", 0, 1, new SpannedString("12.3"), 4, 4));
        // A third decimal after "12.34" is rejected with "".
        assertEquals("", filter.filter("5", 0, 1, new SpannedString("12.34"), 5, 5).toString());
        // A deletion (empty source replacing 4..5) is always accepted.
        assertNull(filter.filter("", 0, 0, new SpannedString("12.34"), 4, 5));
        // A pasted value with four decimals is cut down to two, giving "1.23".
        assertEquals("1.23", filter.filter("1.2345", 0, 6, new SpannedString(""), 0, 0).toString());
    }
}
