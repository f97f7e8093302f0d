/*
 * Screen for setting a new password by phone number, used both for a forgotten password and for
 * changing it from settings; the mode comes from an intent extra that one of the two start methods
 * sets. Small listener classes in this package reach its package-private fields and methods to
 * validate fields on focus loss, hide the keyboard and submit. A code request first asks
 * LoginModel to check the number, and only a registered number leads to sending the code; a
 * success reply then starts a 60-second countdown on the request button. Submitting validates
 * phone, code and password in that order, shows a non-cancelable loading dialog and passes
 * everything to LoginModel, whose callbacks close it.
 */
package com.yy.ourtimes.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.util.SlideWindowHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;

// 重置密码, 即找回密码
// 可以是忘记密码, 也可以是修改密码
public class ResetPasswordActivity extends BaseActivity implements LoginCallback.CheckPhoneNumber,
    LoginCallback.ResetPassword, LoginCallback.VerificationCode {

  /**
   * Intent key for the phone number that pre-fills the field in forgot-password mode.
   */
  private final static String EXTRA_PHONE_NUMBER = "PHONE_NUMBER";

  /**
   * Intent key for the mode flag; a missing value reads as false, which is forgot-password mode.
   */
  private static final String EXTRA_IS_CHANGE_PASSWORD = "IS_CHANGE_PASSWORD";

  private View rootLayout;

  /**
   * Package-private so the listener and timer classes in this package can read the views directly.
   */
  EditText phoneEditText;
  View phoneSplitter;
  EditText verificationCodeEditText;
  View verificationSplitter;
  EditText passwordEditText;
  View passwordSplitter;
  TextView requestCodeButton;
  private View confirmButton;
  private View errorTipView;
  private TextView errorTextView;
  /**
   * Shows errorTipView for 2000 ms in showErrorTip and is dismissed in onDestroy.
   */
  private SlideWindowHelper tipHelper = new SlideWindowHelper();
  /**
   * Null when no countdown runs; the timer sets it back to null in onFinish, and onDestroy cancels
   * any live one so its ticks stop touching this screen's views.
   */
  CountDownTimer countDownTimer;
  @InjectBean
  private LoginModel loginModel;

  public static void startWithPhoneNumber(Context context, String phoneNumber) {
    context.startActivity(new Intent(context, ResetPasswordActivity.class)
        .putExtra(EXTRA_PHONE_NUMBER, phoneNumber)
        .putExtra(EXTRA_IS_CHANGE_PASSWORD, false));
  }

  public static void startForPasswordChange(Context context) {
    context.startActivity(new Intent(context, ResetPasswordActivity.class)
        .putExtra(EXTRA_IS_CHANGE_PASSWORD, true));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password);

    // Inflated with no parent because the tip is shown through tipHelper as a separate window, not
    // placed in this layout.
    errorTipView = LayoutInflater.from(this).inflate(R.layout.layout_top_error, null);
    errorTextView = (TextView) errorTipView.findViewById(R.id.tv_content);

    final boolean isChangePassword =
        getIntent().getBooleanExtra(EXTRA_IS_CHANGE_PASSWORD, false);

    setNoticeEnabled(isChangePassword);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(false);
    }
    toolbar.setTitle(isChangePassword ? R.string.settings_password : R.string.forgot_password_title);
    toolbar.setOnClickListener(new ResetPasswordToolbarClickListener(this));

    // Tapping the background hides the keyboard.
    findViewById(R.id.ll_parent).setOnClickListener(new ResetPasswordRootClickListener(this));
    rootLayout = findViewById(R.id.layout_root);
    confirmButton = findViewById(R.id.tv_confirm);
    confirmButton.setOnClickListener(new ResetPasswordConfirmClickListener(this));

    phoneSplitter = findViewById(R.id.splitter_phone_number);
    phoneEditText = (EditText) findViewById(R.id.et_phone_number);
    if (!isChangePassword) {
      phoneEditText.setText(getIntent().getStringExtra(EXTRA_PHONE_NUMBER));
      phoneEditText.addTextChangedListener(new ResetPasswordPhoneTextWatcher(this));
      phoneEditText.setOnFocusChangeListener(new ResetPasswordPhoneFocusListener(this));
    } else {
      // Change mode expects a saved account, because the result is read with no null check.
      LoginModel.PhoneAccount account = loginModel.getSavedAccount();
      phoneEditText.setText(account.phoneNumber);
    }
    phoneEditText.setEnabled(!isChangePassword);

    verificationSplitter = findViewById(R.id.splitter_verification_code);
    verificationCodeEditText = (EditText) findViewById(R.id.et_verification_code);
    verificationCodeEditText.addTextChangedListener(
        new ResetPasswordVerificationTextWatcher(this));
    verificationCodeEditText.setOnFocusChangeListener(
        new ResetPasswordVerificationFocusListener(this));

    passwordSplitter = findViewById(R.id.splitter_password);
    passwordEditText = (EditText) findViewById(R.id.et_password);
    passwordEditText.addTextChangedListener(new ResetPasswordPasswordTextWatcher(this));
    passwordEditText.setOnFocusChangeListener(new ResetPasswordPasswordFocusListener(this));
    passwordEditText.setOnEditorActionListener(new ResetPasswordEditorActionListener(this));
    requestCodeButton = (TextView) findViewById(R.id.btn_request_verification_code);
    requestCodeButton.setOnClickListener(new ResetPasswordRequestCodeClickListener(this));
  }

  /**
   * Only checks that all three fields are non-empty; format rules are enforced later in
   * submitResetPassword.
   */
  final void updateConfirmButtonState() {
    confirmButton.setEnabled(!TextHelper.isEmpty(phoneEditText.getText()) &&
        !TextHelper.isEmpty(verificationCodeEditText.getText()) &&
        !TextHelper.isEmpty(passwordEditText.getText()));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    tipHelper.dismiss();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  /**
   * Runs from the confirm button and from the keyboard's done action, and stops at the first
   * failing field. Example: an empty phone and a bad code flag only the phone splitter, and the
   * code is not checked until the phone passes.
   */
  public void submitResetPassword() {
    String phoneNumber = phoneEditText.getText().toString();
    String phoneError =
        TextHelper.getPhoneError(ResetPasswordActivity.this, phoneNumber);
    if (phoneError != null) {
      showSplitterError(phoneSplitter, phoneError);
      return;
    }

    String verificationCode = verificationCodeEditText.getText().toString();
    String verificationCodeError =
        TextHelper.getVerificationCodeError(ResetPasswordActivity.this, verificationCode);
    if (verificationCodeError != null) {
      showSplitterError(verificationSplitter, verificationCodeError);
      return;
    }

    String password = passwordEditText.getText().toString();
    String passwordError =
        TextHelper.getPasswordError(ResetPasswordActivity.this, password);
    if (passwordError != null) {
      showSplitterError(passwordSplitter, passwordError);
      return;
    }

    // The dialog cannot be dismissed by the user; only the onResetPassword callbacks below close
    // it.
    LoadingDialog.showNonCancelable(ResetPasswordActivity.this);
    loginModel.resetPassword(phoneNumber, password, verificationCode, this);
  }

  /**
   * The button is disabled before the server check so repeated taps cannot start more checks; the
   * not-registered, error and failure callbacks or the end of the countdown enable it again.
   */
  final void requestVerificationCode() {
    String phoneNumber = phoneEditText.getText().toString();
    String phoneError =
        TextHelper.getPhoneError(ResetPasswordActivity.this, phoneNumber);
    if (phoneError != null) {
      showSplitterError(phoneSplitter, phoneError);
      return;
    }

    requestCodeButton.setEnabled(false);
    loginModel.checkPhoneNumber(phoneNumber, this);
  }

  /**
   * The button stays disabled while the code is sent, and the old code is cleared so it is not
   * submitted with the new one; the request success or failure callbacks close the dialog.
   */
  @Override
  public void onPhoneNumberRegistered(String mobileno) {
    requestCodeButton.setEnabled(false);
    LoadingDialog.showNonCancelable(ResetPasswordActivity.this, R.string.dealing);
    loginModel.sendLoginCode(mobileno);
    verificationCodeEditText.setText("");
  }

  /**
   * Any running timer is cancelled first so only one timer updates the button; 60 * 1000 ms with
   * 1000 ms ticks gives 60 one-second label updates.
   */
  private void startCountDown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    requestCodeButton.setEnabled(false);
    countDownTimer = new ResetPasswordCountDownTimer(this, 60 * 1000, 1000);
    countDownTimer.start();
  }

  /**
   * Restores the request label and enables the button only when the current phone text is a valid
   * number.
   */
  final void resetRequestCodeButton() {
    requestCodeButton.setText(R.string.request);
    requestCodeButton.setEnabled(
        TextHelper.isPhoneValid(ResetPasswordActivity.this, phoneEditText.getText()));
  }

  /**
   * No loading dialog is open at this step, so nothing is dismissed; the button is enabled again
   * only if the number is still valid.
   */
  @Override public void onPhoneNumberNotRegistered(String mobileno) {
    showSplitterError(phoneSplitter, getString(R.string.reset_password_failure_not_registered));
    if (TextHelper.isPhoneValid(ResetPasswordActivity.this, phoneEditText.getText())) {
      requestCodeButton.setEnabled(true);
    }
  }

  @Override public void onCheckPhoneNumberError(String msg) {
    LoadingDialog.dismissCurrent();
    showErrorTip(msg);
    resetRequestCodeButton();
  }

  @Override public void onResetPasswordSuccess() {
    LoadingDialog.dismissCurrent();
    ToastUtil.showToast(this, R.string.reset_password_success);
    finish();
  }

  @Override public void onResetPasswordFailed(String msg) {
    LoadingDialog.dismissCurrent();
    showErrorTip(msg);
  }

  /**
   * An error tied to the code is shown on the code field's splitter instead of only as a general
   * tip.
   */
  @Override public void onResetPasswordFailedOnVerificationCode(String msg) {
    LoadingDialog.dismissCurrent();
    showSplitterError(verificationSplitter, msg);
  }

  @Override public void onRequestVerificationCodeSuccess() {
    LoadingDialog.dismissCurrent();
    ToastUtil.showToast(ResetPasswordActivity.this, R.string.verification_code_sent_success);
    startCountDown();
  }

  @Override public void onRequestVerificationCodeFailure(String msg) {
    LoadingDialog.dismissCurrent();
    // The server message is put into a localized format string before it is shown.
    showErrorTip(getString(R.string.verification_code_sent_failure_format, msg));
    resetRequestCodeButton();
  }

  /**
   * Marks a field as invalid with the error color and a thicker splitter, then shows the message
   * in the top tip.
   */
  void showSplitterError(View splitNode, String msg) {
    Resources resources = getResources();
    splitNode.setBackgroundColor(resources.getColor(R.color.splitter_error));
    splitNode.getLayoutParams().height = resources
        .getDimensionPixelSize(R.dimen.splitter_error_height);
    // Setting the layout params again makes the view apply the new height; changing the height
    // field alone does not relayout.
    splitNode.setLayoutParams(splitNode.getLayoutParams());

    showErrorTip(msg);
  }

  /**
   * Undoes showSplitterError's color and height but leaves any visible tip in place.
   */
  void clearSplitterError(View splitNode) {
    Resources resources = getResources();
    splitNode.setBackgroundColor(getResources().getColor(R.color.splitter));
    splitNode.getLayoutParams().height = resources
        .getDimensionPixelSize(R.dimen.splitter_height);
    splitNode.setLayoutParams(splitNode.getLayoutParams());
  }

  /**
   * Does nothing once the activity is destroyed, so no tip window is shown over a dead screen; the
   * tip stays for 2000 ms.
   */
  private void showErrorTip(String msg) {
    if (isActivityDestroyed()) {
      return;
    }
    errorTextView.setText(msg);
    tipHelper.show(getActivityContext(), errorTipView, 2000);
  }
}
