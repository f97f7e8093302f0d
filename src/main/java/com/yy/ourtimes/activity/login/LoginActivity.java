/*
 * Phone-and-password login screen. The phone field is prefilled from the intent extra or, failing
 * that, from the saved account. login() validates the phone, then the password, marking the
 * failing field's splitter and showing a sliding error banner. A valid pair goes to
 * LoginModel.phoneLogin under a non-cancelable loading dialog. Each LoginCallback method here
 * dismisses that dialog first, then opens the main screen or the profile form, offers registration
 * or shows the error.
 */
package com.yy.ourtimes.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.util.KeyboardUtils;
import com.yy.ourtimes.util.SlideWindowHelper;
import com.yy.ourtimes.util.TextHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogCallback, LoginCallback.Login, LoginCallback.ThirdPartyLoginFailed {

    /**
     * Optional extra; when it is missing or empty, the saved account's phone number is used
     * instead.
     */
    private static final String PHONE_NUMBER_EXTRA = "PHONE_NUMBER";

    /**
     * Request code for the not-registered prompt, matched again in onConfirm.
     */
    private static final int CONFIRM_REGISTER_CODE = 1;

    View phoneSplitter;
    EditText phoneEdit;

    View passwordSplitter;
    EditText passwordEdit;

    private View loginButton;

    private View rootView;

    private View errorBanner;
    private TextView errorText;

    @InjectBean
    private LoginModel loginModel;

    private SlideWindowHelper toastHelper = new SlideWindowHelper();

    public static void start(Context context) {
        // The context must be non-null; there is no guard here.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void startWithPhone(Context context, String phone) {
        context.startActivity(
                new Intent(context, LoginActivity.class).putExtra(PHONE_NUMBER_EXTRA, phone)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        errorBanner = LayoutInflater.from(this).inflate(R.layout.layout_top_error, null);
        errorText = (TextView) errorBanner.findViewById(R.id.tv_content);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        rootView = findViewById(R.id.layout_root);
        rootView.setOnClickListener(this);

        loginButton = findViewById(R.id.tv_login);
        loginButton.setOnClickListener(new LoginStatClickListener(this));

        passwordSplitter = findViewById(R.id.splitter_password);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
        passwordEdit.setOnFocusChangeListener(new LoginEmailFocusListener(this));

        phoneSplitter = findViewById(R.id.splitter_phone_number);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        phoneEdit.addTextChangedListener(new LoginPhoneWatcher(this));

        // fall back to the last saved account's phone number
        final String phoneNum = getIntent().getStringExtra(PHONE_NUMBER_EXTRA);
        // A non-empty extra wins. With no extra, the phone number from loginModel's saved account
        // is filled in.
        String lastPhone = TextHelper.isEmpty(phoneNum) ? loginModel.getSavedAccount().phoneNumber : phoneNum;
        phoneEdit.setText(lastPhone);

        phoneEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));

        findViewById(R.id.rl_forgot_password).setOnClickListener(new LoginForgotPasswordClickListener(this));
    }

    final void updateLoginButton() {
        // Enabled only when TextHelper accepts the phone number and the password is non-empty. The
        // full password rules are applied only in login().
        if (!TextHelper.isPhoneValid(this, phoneEdit.getText()) || TextHelper.isEmpty(passwordEdit.getText())) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    final void login() {
        // Unlike updateLoginButton, each failed check here marks the failing field and shows its
        // message, and the first error stops the login.
        final String phone = phoneEdit.getText().toString();

        String error;

        // validate phone number.
        error = TextHelper.getPhoneError(this, phone);
        if (error != null) {
            markError(phoneSplitter, error);
            return;
        }

        // validate password.
        final String pwd = passwordEdit.getText().toString();
        error = TextHelper.getPasswordError(this, pwd);
        if (error != null) {
            markError(passwordSplitter, error);
            return;
        }

        // The dialog cannot be cancelled. Every login callback calls AnimLoadingDialog.dismissCurrent()
        // first.
        AnimLoadingDialog.presentNonCancelable(this, getString(R.string.login_loading));
        // The outcome arrives through onLoginSuccess, onLoginFailed or one of the
        // onBaseInfoNotFilled variants.
        loginModel.phoneLogin(phone, pwd);
    }

    @Override
    public void onLoginSuccess() {
        AnimLoadingDialog.dismissCurrent();

        MainActivity.startClearTop((Context) this);
        finish();
    }

    @Override
    public void onLoginFailed(int errorType, String errorMsg) {
        AnimLoadingDialog.dismissCurrent();
        // Only the two codes below get special handling; any other code just shows the message in
        // the banner.
        if (errorType == -10100) {
            // phone number not registered yet
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            // The request code routes the confirm back to onConfirm, which acts only on
            // CONFIRM_REGISTER_CODE.
            builder.setTargetRequestCode(CONFIRM_REGISTER_CODE);
            builder.setTitle(getString(R.string.login_error_not_register_title))
                    .setConfirmText(getString(R.string.goto_register)).build().showInActivity(this);
        } else if (errorType == -10119) {
            // wrong password
            markError(passwordSplitter, errorMsg);
        } else {
            showError(errorMsg);
        }
    }

    @Override
    public void onBaseInfoNotFilled() {
        // Login succeeded but the profile is incomplete: open an empty profile form and close this
        // screen.
        AnimLoadingDialog.dismissCurrent();
        FillBaseInfoActivity.start(this);
        finish();
    }

    @Override
    public void onBaseInfoNotFilled(UserInfo userInfo) {
        AnimLoadingDialog.dismissCurrent();
        // A null userInfo falls back to the empty form; otherwise the form is prefilled from it.
        if (userInfo == null) {
            FillBaseInfoActivity.start(this);
        } else {
            FillBaseInfoActivity.startWithUserInfo(this, userInfo);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping empty space closes the soft keyboard.
            case R.id.layout_root:
                KeyboardUtils.hideKeyboard(this);
                break;
        }
    }

    @Override
    public void onConfirm(int requestCode, Object object) {
        if (requestCode == CONFIRM_REGISTER_CODE) {
            // The register screen receives the phone number currently typed, which is read after
            // finish() is requested.
            finish();
            RegisterActivity.startWithPhoneNumber(this, phoneEdit.getText().toString());
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    /**
     * Thickens the splitter in the error color; passing the same params to setLayoutParams makes
     * the new height take effect. The message is then shown in the banner.
     */
    void markError(View splitter, String error) {
        final Resources resources = getResources();

        splitter.setBackgroundColor(resources.getColor(R.color.splitter_error));
        splitter.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.splitter_error_height);
        splitter.setLayoutParams(splitter.getLayoutParams());

        showError(error);
    }

    /**
     * Restores the normal color and height and leaves the banner alone.
     */
    void markNormal(View splitter) {
        final Resources resources = getResources();

        splitter.setBackgroundColor(getResources().getColor(R.color.splitter));
        splitter.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.splitter_height);
        splitter.setLayoutParams(splitter.getLayoutParams());
    }

    private void showError(String errorMsg) {
        // Callbacks that land after the activity is destroyed show nothing.
        if (isActivityDestroyed()) {
            return;
        }

        errorText.setText(errorMsg);
        toastHelper.show(getActivityContext(), errorBanner, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible banner along with the activity.
        toastHelper.dismiss();
    }
}
