/*
 * Withdrawal screen: the user types an amount, which is checked against the known balance and sent
 * to the pay model in hundredths. Balance and account normally come from intent extras; when
 * either is missing, initViews requests it and the matching success callback fills the view. An
 * unbound-account failure opens a confirm dialog whose request code picks phone verification or
 * social login, and a matching social login success then opens the account-binding screen.
 */
package com.yy.ourtimes.activity.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.android.sharesdk.ShareSdk;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.ShareBaseActivity;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.entity.pay.AccountInfo;
import com.yy.ourtimes.entity.pay.RealNameInfo;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.util.DecimalUtil;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;

public class WithdrawActivity extends ShareBaseActivity
        implements TextWatcher, View.OnClickListener,
        ConfirmDialog.ConfirmDialogCallback,
        LoginCallback.SnsLogin,
        PayCallbacks.IncomeAccountInfo,
        PayCallbacks.IncomeInfo,
        PayCallbacks.withdraw {
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_ACCOUNT = "account";
    private static final int DECIMAL_DIGITS = 2;
    /**
     * Both request codes are set as the confirm dialog's target request code in withdrawFailed and
     * read back in onConfirm to choose the binding path.
     */
    public static final int REQUEST_VERIFY_PHONE = 1001;
    public static final int REQUEST_SNS_LOGIN = 1002;

    @InjectBean
    UserModel userModel;
    @InjectBean
    LoginModel snsLoginModel;
    @InjectBean
    PayModel incomeModel;

    private EditText amountEdit;
    private String account;
    /**
     * Balance in whole units; 0 means not yet known, which makes initViews fetch it, and the
     * server value arrives in hundredths.
     */
    private float balance;
    private TextView withdrawButton;
    /**
     * Set in onCreate from the user's source and read only by onActivityResult.
     */
    private AppConstants.LoginType loginType;

    /**
     * Created by the field initialiser, so the filter exists before initViews installs it as the
     * amount field's only filter.
     */
    InputFilter amountFilter = new WithdrawAmountFilter(this);

    /**
     * The amount goes in as a float extra to match getFloatExtra in parseIntent; passing 0 makes
     * the screen fetch the balance itself.
     */
    public static void start(Context context, float amount, String account) {
        context.startActivity(new Intent(context, WithdrawActivity.class)
                .putExtra(EXTRA_AMOUNT, amount)
                .putExtra(EXTRA_ACCOUNT, account)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For Weibo and QQ users every result goes to the share SDK's handlers and super is
        // skipped; any other source, or a null type, falls through to super.
        if (loginType != null && loginType == AppConstants.LoginType.WEIBO) {
            ShareSdk.INSTANCE.a(requestCode, resultCode, data);
        } else if (loginType != null && loginType == AppConstants.LoginType.QQ) {
            ShareSdk.INSTANCE.b(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // getUserInfo is dereferenced directly here, so the user info has to be present when this
        // screen is created.
        loginType = AppConstants.LoginType.fromUserSource(UserSource.valueOf(userModel.getUserInfo().getUserSource()));
        parseIntent();
        initViews();
    }

    private void parseIntent() {
        if (getIntent() != null) {
            balance = getIntent().getFloatExtra(EXTRA_AMOUNT, 0);
            // A missing account extra becomes an empty string, which initViews treats as unknown
            // and fetches from the server.
            account = getIntent().getStringExtra(EXTRA_ACCOUNT) == null ? "" : getIntent().getStringExtra(EXTRA_ACCOUNT);
        }
    }

    private void initViews() {
        amountEdit = (EditText) findViewById(R.id.et_money_amount);
        withdrawButton = (TextView) findViewById(R.id.tv_withdraw);
        withdrawButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(this);
        amountEdit.setFilters(new InputFilter[]{amountFilter});

        // An account passed in is shown as given, while one fetched later is masked in
        // getIncomeAccountSuccess.
        if (!TextHelper.isEmpty(account)) {
            TextView accountText = (TextView) findViewById(R.id.tv_account);
            accountText.setText(account);
        } else {
            incomeModel.requestIncomeAccount(hashCode());
        }

        // A zero balance from the intent counts as unknown; the hint is then set by
        // getIncomeInfoSuccess once the request returns.
        if (balance != 0) {
            amountEdit.setHint(String.format(getResources()
                    .getString(R.string.income_withdraw_account_balance_hint), String.valueOf(balance)));
        } else {
            incomeModel.requestIncomeInfo(hashCode());
        }
    }

    @Override
    public void getIncomeAccountSuccess(RealNameInfo info, int requestId) {
        if (!TextHelper.isEmpty(info.account)) {
            this.account = info.account;
            TextView accountText = (TextView) findViewById(R.id.tv_account);
            accountText.setText(TextHelper.maskAccount(account));
        }
    }

    @Override
    public void getIncomeAccountFailed(int resultCode, String message, int requestId) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s; any non-empty text enables the button, and whether it is
        // a valid amount is checked only on click.
        if (TextHelper.isEmpty(amountEdit.getText().toString())) {
            withdrawButton.setEnabled(false);
        } else {
            withdrawButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Disabled at once to block double submits; the withdraw callbacks re-enable it, clearing
        // the text after a rejected amount keeps it off through onTextChanged, and after an
        // invalid-decimal toast it comes back only when the text next changes.
        withdrawButton.setEnabled(false);
        if (!TextHelper.isValidDecimal(amountEdit.getText().toString())) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.income_withdraw_amount_error));
        } else {
            float withdraw = Float.parseFloat(amountEdit.getText().toString());
            // Zero and amounts above the balance are rejected locally and the field is cleared;
            // with a balance of 12.5, entering 13 shows the over-balance toast.
            if (withdraw == 0) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.income_withdraw_not_zero));
                amountEdit.setText("");
                amountEdit.setFocusable(true);
            } else if (withdraw > balance) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.income_withdraw_over_balance));
                amountEdit.setText("");
                amountEdit.setFocusable(true);
            } else {
                // The hundredths value is computed from the text through DecimalUtil rather than
                // from the parsed float, then rounded; for example "12.34" times "100" gives 1234.
                int mbWithdraw = Math.round(DecimalUtil.multiplyToInt(amountEdit.getText()
                        .toString(), String.valueOf("100")));
                incomeModel.withdraw(mbWithdraw);
            }
        }
    }

    @Override
    public void getIncomeInfoSuccess(AccountInfo info, int requestId) {
        // A null info keeps the old balance; otherwise the hundredths amount is scaled down, so
        // 1250 becomes 12.5.
        if (info != null) {
            balance = info.amount / 100f;
        }
        if (balance != 0) {
            amountEdit.setHint(String.format(getResources()
                    .getString(R.string.income_withdraw_account_balance_hint), String.valueOf(balance)));
        }
    }

    @Override
    public void getIncomeInfoFailed(int resultCode, String message, int requestId) {
        // The server message is shown as is; the balance stays 0, so the over-balance check
        // rejects any positive amount.
        ToastUtil.showToast(this, message);
    }

    @Override
    public void withdrawSuccess(String withdraw) {
        // The success screen gets the unmasked account and the server's withdraw string, and this
        // screen finishes so back does not return to the form.
        withdrawButton.setEnabled(true);
        WithdrawSuccessActivity.start(WithdrawActivity.this, account, withdraw);
        finish();
    }

    @Override
    public void withdrawFailed(int errorCode, String message) {
        withdrawButton.setEnabled(true);
        // Known negative codes map to fixed toasts, -11 asks the user to bind an account, and any
        // other code shows the server message.
        switch (errorCode) {
            case -13:
                ToastUtil.showToast(this,
                        getResources().getString(R.string.income_withdraw_have_done));
                break;
            case -12:
                ToastUtil.showToast(this,
                        getResources().getString(R.string.income_withdraw_not_now));
                break;
            case -14:
                ToastUtil.showToast(this,
                        getResources().getString(R.string.income_withdraw_low));
                break;
            case -15:
                ToastUtil.showToast(this,
                        getResources().getString(R.string.income_withdraw_belong));
                break;
            case -11:
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                builder.setTitle(getResources().getString(R.string.income_withdraw_not_bind));
                builder.setConfirmText(getResources().getString(R.string.income_withdraw_account_bind));
                // Phone-registered users go to phone verification; every other source is sent
                // through social login for binding.
                if (userModel.getUserInfo().getUserSource()== UserSource.PHONE.getValue()) {
                    builder.setTargetRequestCode(REQUEST_VERIFY_PHONE);
                } else {
                    builder.setTargetRequestCode(REQUEST_SNS_LOGIN);
                }
                builder.build().showInActivity(this);
                break;
            default:
                ToastUtil.showToast(getActivityContext(), message);
                break;
        }
    }

    @Override
    public void onConfirm(int requestCode, Object data) {
        // Unlisted request codes are ignored; the social login passes this activity's hash code as
        // request id so onSnsLoginSuccess can recognise its own login.
        switch (requestCode) {
            case REQUEST_VERIFY_PHONE:
                AccountVerActivity.start(this);
                break;
            case REQUEST_SNS_LOGIN:
                 snsLoginModel.snsLogin(this,
                         AppConstants.LoginType.fromUserSource(UserSource
                                 .valueOf(userModel.getUserInfo().getUserSource())),
                         hashCode(), false, true);
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onSnsLoginSuccess(int requestId) {
        // Only a login whose request id is this activity's hash code, as sent from onConfirm,
        // opens the account-binding screen.
        if (requestId == hashCode()) {
            WithdrawAccountBindActivity.start(this);
        }
    }

    @Override
    public void onSnsLoginFailed(int requestId, String loginErrorInfo) {

    }
}
