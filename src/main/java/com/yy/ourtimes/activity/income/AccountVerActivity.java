/*
 * On opening, the screen reads the phone of the saved account, wires its buttons and sends a code
 * at once, starting a 60-second resend countdown. Answers from LoginModel arrive through the two
 * callback interfaces: a failed send ends the countdown early, a failed check shows the error, and
 * a passed check finishes the screen. The countDownTimer field doubles as the "countdown running"
 * flag, so each path that stops the timer must keep it in step.
 */
package com.yy.ourtimes.activity.income;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.util.KeyboardUtils;
import com.yy.ourtimes.util.ToastUtil;

/**
 * Verifies the logged-in phone user with an SMS code before an income account is bound. Ends with
 * RESULT_OK once the code checks; opened from the withdraw screen it goes on to account binding.
 */
public class AccountVerActivity extends BaseActivity implements View.OnClickListener,
        LoginCallback.VerificationCode, LoginCallback.CheckVerficationCodeForBindAccount {

    /**
     * Set by start only when the caller is a WithdrawActivity; it makes a passed check open
     * account binding before this screen closes.
     */
    private static final String EXTRA_BIND_NEXT = "bind_next";
    /**
     * A resend stays blocked for 60 * 1000 = 60000 ms; the timer below ticks once a second.
     */
    private static final long RESEND_MILLIS = 60 * 1000;

    @InjectBean
    LoginModel loginModel;

    TextView resendCodeText;
    /**
     * Non-null while a countdown exists; sendVerificationCode uses it as its guard against sending
     * again.
     */
    AccountVerCountDownTimer countDownTimer;
    private EditText codeInput;
    private String phone;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountVerActivity.class)
                .putExtra(EXTRA_BIND_NEXT, context instanceof WithdrawActivity));
    }

    /**
     * This path never sets EXTRA_BIND_NEXT, so the fragment only gets the result and no binding
     * screen opens.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AccountVerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verification);

        // The code is sent to and checked against this stored number, not a typed one.
        phone = loginModel.getSavedAccount().phoneNumber;
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        resendCodeText = (TextView) findViewById(R.id.tv_resend);

        findViewById(R.id.tv_back).setOnClickListener(new AccountVerBackClickListener(this));
        resendCodeText.setOnClickListener(new AccountVerResendClickListener(this));
        findViewById(R.id.tv_help).setOnClickListener(new AccountVerHelpClickListener(this));
        findViewById(R.id.ll_parent).setOnClickListener(new AccountVerVerifyClickListener(this));
        findViewById(R.id.tv_verify).setOnClickListener(this);

        sendVerificationCode();
    }

    void sendVerificationCode() {
        // While a countdown exists, repeated taps send no second code before the 60 s are up.
        if (countDownTimer != null) {
            return;
        }
        resendCodeText.setEnabled(false);
        countDownTimer = new AccountVerCountDownTimer(this, RESEND_MILLIS, 1000);
        countDownTimer.start();
        loginModel.sendLoginCode(phone);
    }

    void goBack() {
        KeyboardUtils.hideKeyboard(this);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so input of only spaces is rejected with the toast and no request is
        // made.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, getString(R.string.tips_verification_code_error));
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        // The outcome comes back through the CheckVerficationCodeForBindAccount callbacks below.
        loginModel.checkVerificationCodeForBindAccount(phone, code);
    }

    @Override
    public void onRequestVerificationCodeSuccess() {
    }

    @Override
    public void onRequestVerificationCodeFailure(String errorMessage) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called by hand to run the
            // end-of-countdown step at once after a failed send.
            countDownTimer.onFinish();
        }
        ToastUtil.showToast(this, errorMessage);
    }

    @Override
    public void onCheckVerificationCodeForBindAccountSuccess() {
        // The binding screen is started before finish, so the user lands on it while the caller
        // still gets RESULT_OK.
        if (getIntent().getBooleanExtra(EXTRA_BIND_NEXT, false)) {
            WithdrawAccountBindActivity.start(this);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCheckVerificationCodeForBindAccountFailure(String errorMessage) {
        // The screen stays open so the user can correct the code and verify again.
        ToastUtil.showToast(this, errorMessage);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so the timer no longer calls back into a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
