/*
 * Lets the user enter a real name, ID card number and payout account, then binds them as the
 * income account through payModel after a confirmation dialog. The form is filled first from
 * cached RealNameInfo and then from the server reply, both through getIncomeAccountSuccess. That
 * method also decides whether a later save counts as a first bind or a change. Every edit and
 * agreement tap reruns validateInput, which also stores the values onConfirm sends. If the server
 * demands verification, a second dialog sends phone users to AccountVerActivity and everyone else
 * to a social login, whose result onActivityResult routes by loginType.
 */
package com.yy.ourtimes.activity.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.ShareBaseActivity;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.entity.pay.RealNameInfo;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.pay.PayStorage;
import com.yy.ourtimes.pay.PayType;
import com.yy.ourtimes.util.AccountInputFilter;
import com.yy.ourtimes.util.KeyboardUtils;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;

public class WithdrawAccountBindActivity extends ShareBaseActivity implements TextWatcher, View
        .OnClickListener, ConfirmDialog.ConfirmListener, LoginCallback.SnsLogin,
        PayCallbacks.BindIncomeAccount, PayCallbacks.IncomeAccountInfo {

    /**
     * Error code from binding that means the account must be verified first; any other code is
     * only shown as a toast.
     */
    private static final int CODE_CHECK_REQUIRED = -10;
    /**
     * Request codes put on the two ConfirmDialogs; onConfirm switches on them to tell the verify
     * dialog from the bind dialog.
     */
    private static final int ACTION_VERIFY = -1003;
    private static final int ACTION_BIND = -1004;
    private String name;
    private String idCard;
    private String alipayAccount;
    private EditText nameInput;
    private EditText idCardInput;
    private EditText alipayInput;
    private CheckBox agreeCheck;
    private TextView ruleView;
    private TextView bindButton;

    // true while no income account has been bound yet
    private boolean bound;

    @InjectBean
    PayModel payModel;
    @InjectBean
    UserModel userModel;
    @InjectBean
    LoginModel loginModel;

    /**
     * Set once in onCreate from the user's source and used only to route results in
     * onActivityResult.
     */
    private AppConstants.LoginType loginType;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawAccountBindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WEIBO results go to ShareSdk.INSTANCE.a and QQ results to b; every other result,
        // including one with a null loginType, goes to the superclass.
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

        setContentView(R.layout.activity_withdraw_account_setting);

        // getUserSource gives the same kind of value as UserSource.getValue(), which valueOf maps
        // back to a UserSource.
        loginType = AppConstants.LoginType.fromUserSource(UserSource.valueOf(userModel.getUserInfo()
                .getUserSource()));

        // findViews must come first, because setupListeners and the cached fill both use the views
        // it looks up.
        findViews();
        setupListeners();

        // Cached info is shown first; requestIncomeAccount may then replace it with the server
        // copy.
        isTopActivity();

        payModel.requestIncomeAccount(hashCode());
    }

    private void isTopActivity() {
        RealNameInfo cachedInfo = PayStorage.load(this, RealNameInfo.class);
        // A null cache goes through the same path and marks the account as not yet bound.
        getIncomeAccountSuccess(cachedInfo, hashCode());
    }

    private void setupListeners() {
        ruleView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        idCardInput.addTextChangedListener(this);
        alipayInput.addTextChangedListener(this);
        nameInput.addTextChangedListener(this);
        nameInput.setFilters(new InputFilter[]{new AccountInputFilter()});
        agreeCheck.setOnClickListener(this);
        // Taps on the background or toolbar hide the keyboard.
        findViewById(R.id.ll_parent).setOnClickListener(this);
        findViewById(R.id.toolbar).setOnClickListener(this);
    }

    private void findViews() {
        nameInput = (EditText) findViewById(R.id.et_name);
        alipayInput = (EditText) findViewById(R.id.et_alipay_account);
        idCardInput = (EditText) findViewById(R.id.et_id_card);
        agreeCheck = (CheckBox) findViewById(R.id.iv_account_agree);

        ruleView = (TextView) findViewById(R.id.tv_rule);

        bindButton = (TextView) findViewById(R.id.tv_bind);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rule:
                WebViewActivity.start2(this, "http://web.app.example/s/static/share/commission_agreement.html",
                        getResources().getString(R.string.income_withdraw_account_rule));
                break;
            case R.id.iv_account_agree:
                // The checkbox is not a text field, so the TextWatcher never sees it and the
                // button state is refreshed here.
                validateInput();
                break;
            case R.id.ll_parent:
            case R.id.toolbar:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.tv_bind:
                // Binding is not sent directly; the dialog tagged ACTION_BIND leads to onConfirm.
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder();

                builder.setTitle(getResources().getString(R.string.income_withdraw_account_confirm));
                builder.setTargetRequestCode(ACTION_BIND);
                builder.build().showInActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the three fields into name, idCard and alipayAccount. It enables the bind button only
     * when all three are non-empty and the agreement is checked; a filled form with the box
     * unchecked stays disabled and returns false. onConfirm depends on these copies being fresh.
     */
    private boolean validateInput() {
        idCard = idCardInput.getText().toString();
        name = nameInput.getText().toString();
        alipayAccount = alipayInput.getText().toString();
        if (TextHelper.isEmpty(name) || TextHelper.isEmpty(idCard) || TextHelper.isEmpty
                (alipayAccount) || !agreeCheck.isChecked()) {
            bindButton.setEnabled(false);
            return false;
        } else {
            bindButton.setEnabled(true);
            return true;
        }
    }

    @Override
    public void BindIncomeAccountSuccess(String message, int requestId) {
        // Here bound true means the lookup found no account, so this first save gets the bind
        // toast; clearing it makes every later save report a change.
        if (bound) {
            ToastUtil.showToast(this, getResources().getString(R.string
                    .income_withdraw_account_bind_success));
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string
                    .income_withdraw_account_change_success));
        }
        bindButton.setText(getResources().getString(R.string
                .income_withdraw_account_reset));
        bound = false;
    }

    @Override
    public void BindIncomeAccountFailed(int errorCode, String message, int requestId) {
        // -10 opens a verification prompt instead of a toast; confirming it leads to the
        // ACTION_VERIFY branch of onConfirm.
        if (errorCode == CODE_CHECK_REQUIRED) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();

            builder.setTitle(getResources().getString(R.string.income_withdraw_account_check));
            builder.setConfirmText(getResources().getString(R.string.income_withdraw_check));
            builder.setTargetRequestCode(ACTION_VERIFY);

            builder.build().showInActivity(this);
        } else {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke in any of the three fields rechecks the form.
        validateInput();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onConfirm(int action, Object extra) {
        switch (action) {
            case ACTION_BIND:
                // Reads the fields again before sending; an invalid form sends nothing.
                if (validateInput()) {
                    RealNameInfo nameInfo = new RealNameInfo();
                    nameInfo.account = alipayAccount;
                    nameInfo.name = name;
                    nameInfo.idCard = idCard;
                    // The uid comes from the login session, and the type is always ALI_PAY's code.
                    nameInfo.uid = LoginSessionManager.getInstance().getUid();
                    nameInfo.type = PayType.ALI_PAY.code;

                    payModel.bindIncomeAccount(nameInfo, hashCode());
                }
                break;
            case ACTION_VERIFY:
                // Phone-registered users verify in AccountVerActivity. All others log in again
                // with their own social login type; a failure shows a toast and a success does
                // nothing here.
                if (userModel.getUserInfo().getUserSource() == UserSource.PHONE.getValue()) {
                    AccountVerActivity.start(this);
                } else {
                    loginModel.snsLogin(this, AppConstants.LoginType.fromUserSource(UserSource.valueOf
                            (userModel.getUserInfo().getUserSource())), hashCode(), false, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(int action) {

    }

    @Override
    public void onSnsLoginSuccess(int requestId) {

    }

    @Override
    public void onSnsLoginFailed(int errorCode, String message) {
        ToastUtil.showToast(this, getResources().getString(R.string.income_withdraw_check_failed));
    }

    @Override
    public void getIncomeAccountSuccess(RealNameInfo info, int requestId) {
        // No account keeps the form empty and marks the next save as a first bind; with an
        // account, the fields and the reset label are filled in.
        if (info == null) {
            bound = true;
        } else {
            idCardInput.setText(info.idCard);
            nameInput.setText(info.name);
            alipayInput.setText(info.account);
            bindButton.setText(getResources().getString(R.string.income_withdraw_account_reset));
            bound = false;
        }
    }

    @Override
    public void getIncomeAccountFailed(int errorCode, String message, int requestId) {
    }
}
