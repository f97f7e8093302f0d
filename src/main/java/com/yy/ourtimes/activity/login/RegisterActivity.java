/*
 * Runs phone-number registration, where the user enters a phone number, verification code and
 * password, requests a code, and submits. A code request checks the phone format locally and then
 * asks LoginModel whether the number is taken. A taken number brings up a dialog that leads to
 * login, while a free one triggers the code send and, on success, a 60-second countdown on the
 * request button. Submit checks the fields in order and marks the first bad one with a thick error
 * splitter and a top banner. It then registers and logs in with the same phone and password,
 * ending on the main screen or the base-info form. Most view listeners are separate classes
 * constructed with this activity.
 */
package com.yy.ourtimes.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.util.SlideWindowHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;

public class RegisterActivity extends BaseActivity implements ConfirmDialog.ConfirmDialogCallback, LoginCallback.CheckPhoneNumber, LoginCallback.Login, LoginCallback.Register, LoginCallback.VerificationCode {

    private static final String TAG = "Register";

    /**
     * Request codes given to ConfirmDialog and switched on in onConfirm.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_VERIFICATION = 2;

    /**
     * Optional phone number used to prefill the phone field in onCreate.
     */
    private static final String EXTRA_PHONE_NUMBER = "PHONE_NUMBER";

    @InjectBean
    private LoginModel accountManager;

    private View rootLayout;
    private View nextStepButton;
    EditText phoneNumberEdit;
    EditText verificationCodeEdit;
    EditText passwordEdit;
    View phoneNumberSplitter;
    View verificationCodeSplitter;
    View passwordSplitter;
    CountDownTimer countDownTimer;
    TextView requestCodeButton;
    /**
     * Cleared when a code request is sent.
     */
    boolean isRequestAllowed = true;
    private TextView errorText;
    private View errorBanner;
    /**
     * Shows the error banner for 2000 ms at a time; dismissed in onDestroy.
     */
    private SlideWindowHelper toastHelper = new SlideWindowHelper();

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public static void startWithPhoneNumber(Context context, String phoneNumber) {
        context.startActivity(new Intent(context, RegisterActivity.class).putExtra(EXTRA_PHONE_NUMBER, phoneNumber));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoticeEnabled(false);
        setContentView(R.layout.activity_register);

        // Inflated with no parent, because the banner is shown through SlideWindowHelper rather
        // than being added to this layout.
        errorBanner = LayoutInflater.from(this).inflate(R.layout.layout_top_error, null);
        errorText = (TextView) errorBanner.findViewById(R.id.tv_content);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setOnClickListener(new RegisterBackClickListener(this));

        findViewById(R.id.ll_parent).setOnClickListener(new RegisterHideKeyboardListener(this));

        rootLayout = findViewById(R.id.layout_root);

        nextStepButton = findViewById(R.id.tv_next_step);
        nextStepButton.setOnClickListener(new RegisterSubmitClickListener(this));

        phoneNumberSplitter = findViewById(R.id.splitter_phone_number);
        phoneNumberEdit = (EditText) findViewById(R.id.et_phone_number);
        phoneNumberEdit.addTextChangedListener(new RegisterPhoneTextWatcher(this));
        phoneNumberEdit.setOnFocusChangeListener(new RegisterPhoneFocusListener(this));

        verificationCodeSplitter = findViewById(R.id.splitter_verification_code);
        verificationCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        verificationCodeEdit.addTextChangedListener(new RegisterVerificationTextWatcher(this));
        verificationCodeEdit.setOnFocusChangeListener(new RegisterVerificationFocusListener(this));

        requestCodeButton = (TextView) findViewById(R.id.btn_request_verification_code);
        requestCodeButton.setOnClickListener(new RegisterStatClickListener(this));

        passwordSplitter = findViewById(R.id.splitter_password);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.addTextChangedListener(new RegisterPasswordTextWatcher(this));
        passwordEdit.setOnFocusChangeListener(new RegisterFocusListener(this));
        passwordEdit.setOnEditorActionListener(new RegisterEditorActionListener(this));

        // When the extra is absent, getStringExtra returns null, and setting null text leaves the
        // field empty.
        phoneNumberEdit.setText(getIntent().getStringExtra(EXTRA_PHONE_NUMBER));

        TextView agreement = (TextView) findViewById(R.id.tv_agreement);
        // OR-ing in the underline flag keeps the paint flags already set on the agreement text.
        agreement.setPaintFlags(agreement.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(new RegisterAgreementClickListener(this));
    }

    void showSplitterError(View splitter, String errorMessage) {
        Resources resources = getResources();
        splitter.setBackgroundColor(resources.getColor(R.color.splitter_error));
        splitter.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.splitter_error_height);
        // Setting the layout params again after changing the height is what makes the splitter lay
        // out at its new height.
        splitter.setLayoutParams(splitter.getLayoutParams());
        showErrorBanner(errorMessage);
    }

    void clearSplitterError(View splitter) {
        Resources resources = getResources();
        splitter.setBackgroundColor(getResources().getColor(R.color.splitter));
        splitter.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.splitter_height);
        splitter.setLayoutParams(splitter.getLayoutParams());
    }

    /**
     * Checks only that all three fields are non-empty; format errors are caught later in
     * submitRegistration.
     */
    final void updateNextStepButton() {
        if (TextHelper.isEmpty(phoneNumberEdit.getText())
                || TextHelper.isEmpty(verificationCodeEdit.getText())
                || TextHelper.isEmpty(passwordEdit.getText())) {
            nextStepButton.setEnabled(false);
        } else {
            nextStepButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toastHelper.dismiss();
        // Stops the countdown so it does not keep ticking against a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void requestVerificationCode(String phone) {
        LoadingDialog.showNonCancelable(this, R.string.dealing);
        // The button stays disabled until either a failure resets it or the countdown that starts
        // on success ends.
        requestCodeButton.setEnabled(false);
        accountManager.sendRegisterCode(phone);
        isRequestAllowed = false;
    }

    @Override
    public void onRequestVerificationCodeSuccess() {
        LoadingDialog.dismissCurrent();

        ToastUtil.showToast(this, R.string.verification_code_sent_success);

        startCountdown();
    }

    @Override
    public void onRequestVerificationCodeFailure(String errorMessage) {
        LoadingDialog.dismissCurrent();

        showErrorBanner(getString(R.string.verification_code_sent_failure_format, errorMessage));

        // After a failed send, the button shows its normal label again and is enabled only when
        // the phone is valid.
        resetRequestCodeButton();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startCountdown() {
        // Cancels any running timer first, so only one countdown updates the button at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        requestCodeButton.setEnabled(false);
        // 60 * 1000 = 60000 ms in total with a tick every 1000 ms, which is 60 ticks handled by
        // RegisterCountDownTimer.
        countDownTimer = new RegisterCountDownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    final void resetRequestCodeButton() {
        requestCodeButton.setText(R.string.request);
        requestCodeButton.setEnabled(TextHelper.isPhoneValid(this, phoneNumberEdit.getText()));
    }

    /**
     * Checks run phone, then code, then password, and stop at the first error; a bad phone and a
     * bad password together mark only the phone splitter.
     */
    final void submitRegistration() {
        String phone = phoneNumberEdit.getText().toString();
        String phoneError = TextHelper.getPhoneError(this, phone);
        if (phoneError != null) {
            showSplitterError(phoneNumberSplitter, phoneError);
            return;
        }

        // 验证码格式检测
        String code = verificationCodeEdit.getText().toString();
        String verificationCodeError = TextHelper.getVerificationCodeError(this, code);
        if (verificationCodeError != null) {
            showSplitterError(verificationCodeSplitter, verificationCodeError);
            return;
        }

        // 密码格式检测
        String password = passwordEdit.getText().toString();
        String passwordError = TextHelper.getPasswordError(this, password);
        if (passwordError != null) {
            showSplitterError(passwordSplitter, passwordError);
            return;
        }

        LoadingDialog.showNonCancelable(this);
        // The loading dialog stays up through the callbacks for register and then for the
        // follow-up login.
        accountManager.register(phone, password, code);
    }

    final void requestRegisterVerificationCode() {
        String phone = phoneNumberEdit.getText().toString();
        // 手机号码格式检测
        String phoneError = TextHelper.getPhoneError(this, phone);
        if (phoneError != null) {
            showSplitterError(phoneNumberSplitter, phoneError);
            return;
        }

        LoadingDialog.showForActivity(this, getString(R.string.loading));
        // This activity is passed as the callback, so the result arrives in
        // onPhoneNumberRegistered, onPhoneNumberNotRegistered or onCheckPhoneNumberError.
        accountManager.checkPhoneNumber(phone, this);
    }

    @Override
    public void onPhoneNumberRegistered(String phoneNumber) {
        LoadingDialog.dismissCurrent();

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        // Confirming this dialog reaches onConfirm with REQUEST_CODE_LOGIN, which opens login for
        // the typed phone.
        builder.setTargetRequestCode(REQUEST_CODE_LOGIN);
        builder.setTitle(getString(R.string.register_failure_account_exist))
                .setConfirmText(getString(R.string.goto_login))
                .build()
                .showInActivity(this);
    }

    @Override
    public void onPhoneNumberNotRegistered(String phoneNumber) {
        LoadingDialog.dismissCurrent();

        // The code request is sent first, and then any code typed for an earlier request is
        // cleared.
        requestVerificationCode(phoneNumber);
        verificationCodeEdit.setText("");
    }

    @Override
    public void onCheckPhoneNumberError(String errorMessage) {
        LoadingDialog.dismissCurrent();

        showErrorBanner(errorMessage);
    }

    @Override
    public void onRegisterSuccess(String phone, String password) {
        // The loading dialog stays up while phoneLogin runs with the same phone and password;
        // onLoginSuccess and onBaseInfoNotFilled call LoadingDialog.dismissCurrent().
        accountManager.phoneLogin(phone, password);
    }

    @Override
    public void onRegisterFailed(String errorMessage) {
        LoadingDialog.dismissCurrent();

        showErrorBanner(errorMessage);
    }

    @Override
    public void onRegisterFailedOnVerificationCode(String errorMessage) {
        LoadingDialog.dismissCurrent();

        showSplitterError(verificationCodeSplitter, errorMessage);
    }

    @Override
    public void onLoginSuccess() {
        LoadingDialog.dismissCurrent();

        MainActivity.startClearTop((Context) this);
        finish();
    }

    @Override
    public void onLoginFailed(int cause, String errorMessage) {
        // The activity finishes first, and the toast is then shown with this activity's context.
        finish();
        ToastUtil.showToast(this, getString(R.string.login_failure_format, errorMessage));
    }

    @Override
    public void onBaseInfoNotFilled() {
        LoadingDialog.dismissCurrent();

        finish();
        // Registration and login both succeeded, but the profile is incomplete, so the base-info
        // form replaces this screen.
        FillBaseInfoActivity.start(this);
    }

    @Override
    public void onConfirm(int requestCode, Object params) {
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                finish();
                // The typed phone number is carried over so the login screen starts with it filled
                // in.
                LoginActivity.startWithPhone(this, phoneNumberEdit.getText().toString());
                break;
            case REQUEST_CODE_VERIFICATION:
                String phone = phoneNumberEdit.getText().toString();
                String errorString = TextHelper.getPhoneError(this, phone);
                if (errorString != null) {
                    showSplitterError(phoneNumberSplitter, errorString);
                } else {
                    verificationCodeEdit.setText("");

                    // The button's enabled state also works as a rate limit, since it stays
                    // disabled during the countdown; callOnClick runs the request button's own
                    // click listener.
                    if (requestCodeButton.isEnabled()) {
                        requestCodeButton.callOnClick();
                    } else {
                        // 请求验证码过于频繁
                        showErrorBanner(getString(R.string.request_verification_code_too_often));
                    }
                }
                break;
            default:
                Logger.error(TAG, "confirm dialog not handled, request code: %d", requestCode);
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {
        // Do nothing
    }

    private void showErrorBanner(String errorMessage) {
        // The banner is skipped once the activity is destroyed, because late callbacks can still
        // arrive then.
        if (!isActivityDestroyed()) {
            errorText.setText(errorMessage);
            toastHelper.show(getActivityContext(), errorBanner, 2000);
        }
    }
}
