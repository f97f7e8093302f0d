/*
 * Profile form that LoginActivity opens when login reports that base info is not filled. Fields
 * can be prefilled from a UserInfo extra. The portrait comes back from SelectProfileActivity
 * through onActivityResult and the gender from an OptionDialog through onOptionSelected, and both
 * refresh the next button. submit validates in a fixed order, shows the first problem in a sliding
 * top banner and, if every check passes, sends the data to LoginModel under a non-cancelable
 * loading dialog. The model answers through the LoginCallback methods here, which either report
 * the failure or finish and move on to MainActivity or WXEntryActivity.
 */
package com.yy.ourtimes.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.photo.SelectProfileActivity;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.util.SlideWindowHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.CircleImageView;
import com.yy.ourtimes.widget.ClearEditText;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class FillBaseInfoActivity extends BaseActivity
        implements OptionDialog.OptionSelectListener, LoginCallback.FillBaseInfo, LoginCallback.GenUsername, LoginCallback.Login {

    /**
     * Key for a Serializable UserInfo that fillFromUserInfo reads back; it is absent when the
     * screen is opened through start().
     */
    public static final String USER_INFO_EXTRA = "EXTRA_USER_INFO";

    private static final String TAG = "Login";

    private static final int REQUEST_SELECT_PROFILE = 1;

    /**
     * Digit pools for generateRandomUsername. The first pool lacks 0, so a generated name never
     * begins with zero.
     */
    private static final String NON_ZERO_DIGITS = "123456789";
    private static final String ALL_DIGITS = "1234567890";

    /**
     * Created on first use in generateRandomUsername and seeded with the current time.
     */
    private Random random;

    /**
     * Null until setGender accepts 1 or 2; both the next button and submit require it to be set.
     */
    private Integer gender;

    private EditText nicknameEdit;
    private TextView genderText;
    ClearEditText usernameEdit;
    private CircleImageView portraitView;

    private View errorBanner;
    private TextView errorText;

    View nicknameSplitter;
    View usernameSplitter;

    /**
     * Portrait location, taken from the UserInfo extra or from SelectProfileActivity. While it is
     * empty, the next button stays disabled and submit stops at the first check.
     */
    private String headerUrl;

    /**
     * While true, onGenUsernameResult leaves the username field alone.
     */
    boolean usernameEdited = false;

    private View nextButton;

    /**
     * Slides errorBanner in for 2000 per call; onDestroy dismisses it.
     */
    private SlideWindowHelper toastHelper = new SlideWindowHelper();

    List<OptionDialog.Option> genderOptions;

    @InjectBean
    private LoginModel loginModel;

    /**
     * Defaults to PHONE and is replaced from the UserInfo extra when one is present.
     */
    UserSource userSource = UserSource.PHONE;

    public static void start(Context context) {
        // A null context is ignored instead of starting anything.
        if (context != null) {
            final Intent intent = new Intent(context, FillBaseInfoActivity.class);
            context.startActivity(intent);
        }
    }

    public static void startWithUserInfo(Context context, UserInfo info) {
        if (context != null) {
            final Intent intent = new Intent(context, FillBaseInfoActivity.class);
            intent.putExtra(USER_INFO_EXTRA, info);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before the layout exists. The answer arrives in onGenUsernameResult, which
        // only writes it into the username field if that field is still empty and untouched.
        loginModel.genUsername();

        setContentView(R.layout.activity_fill_base_info);

        // Inflated without a parent because toastHelper shows it in a sliding window, not inside
        // this activity's content view.
        errorBanner = LayoutInflater.from(this).inflate(R.layout.layout_top_error, null);
        errorText = (TextView) errorBanner.findViewById(R.id.tv_content);
        setNoticeEnabled(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(new FillBaseInfoHideKeyboardListener(this));

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        nextButton = findViewById(R.id.tv_next_step);
        nextButton.setOnClickListener(new FillBaseInfoSubmitClickListener(this));

        nicknameSplitter = findViewById(R.id.splitter_nickname);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        nicknameEdit.addTextChangedListener(new FillBaseInfoNicknameWatcher(this));
        nicknameEdit.setOnFocusChangeListener(new FillBaseInfoNameFocusListener(this));

        genderText = (TextView) findViewById(R.id.tv_gender);

        usernameSplitter = findViewById(R.id.splitter_username);
        usernameEdit = (ClearEditText) findViewById(R.id.et_username);
        usernameEdit.addTextChangedListener(new FillBaseInfoUsernameWatcher(this));
        usernameEdit.setOnFocusChangeListener(new FillBaseInfoTextFocusListener(this));
        usernameEdit.setOnEditorActionListener(new FillBaseInfoEditorActionListener(this));
        usernameEdit.setClearIconVisible(true);

        portraitView = (CircleImageView) findViewById(R.id.iv_portrait);

        portraitView.setBorderColor(getResources().getColor(R.color.text_normal));
        portraitView.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.portrait_border_width));
        portraitView.setOnClickListener(new FillBaseInfoProfileClickListener(this));

        // 1 = male, 2 = female
        genderOptions = Arrays.asList(
                new OptionDialog.Option(1, getString(R.string.gender_male)),
                new OptionDialog.Option(2, getString(R.string.gender_female))
        );
        genderText.setOnClickListener(new FillBaseInfoGenderClickListener(this));

        findViewById(R.id.ll_parent).setOnClickListener(new FillBaseInfoRootClickListener(this));

        // Runs last, so every view it writes to, and the watcher on the nickname text, are already
        // in place.
        fillFromUserInfo();
    }

    final String getNickname() {
        // Every space is dropped, not just the ends: " a b " becomes "ab", and a nickname made
        // only of spaces becomes empty.
        return nicknameEdit.getText().toString().replace(" ", "");
    }

    final void updateNextButton() {
        // Checks the raw nickname text, so a nickname of only spaces enables the button, yet
        // submit still rejects it as empty. The username is optional and is not checked here.
        if (!TextHelper.isEmpty((headerUrl))
                && !TextHelper.isEmpty(nicknameEdit.getText())
                && gender != null) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void fillFromUserInfo() {
        Intent intent = getIntent();
        UserInfo userInfo = (UserInfo) intent.getSerializableExtra(USER_INFO_EXTRA);

        if (userInfo != null) {
            userSource = UserSource.valueOf(userInfo.getUserSource());

            // A sex value other than 1 or 2 leaves gender null, so the user must still pick one.
            setGender(userInfo.getSex());
            nicknameEdit.setText(userInfo.getNick());
            headerUrl = userInfo.getHeaderUrl();

            // Without a portrait URL the portrait view is left as is, and submit will ask for a
            // portrait.
            if (!TextUtils.isEmpty(headerUrl)) {
                ImageLoader.display(this, headerUrl, portraitView);
            }

            updateNextButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing result keeps the previous portrait; super is still called
        // for every result.
        if (requestCode == REQUEST_SELECT_PROFILE && resultCode == Activity.RESULT_OK && data != null) {
            headerUrl = SelectProfileActivity.getProfilePath(data.getExtras());
            ImageLoader.display(this, headerUrl, portraitView);
            updateNextButton();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setGender(int gender) {
        if (gender == 1) {
            genderText.setText(R.string.gender_male);
            this.gender = gender;
            genderText.setTextColor(getResources().getColor(R.color.text_normal));
        } else if (gender == 2) {
            genderText.setText(R.string.gender_female);
            this.gender = gender;
            genderText.setTextColor(getResources().getColor(R.color.text_normal));
        }
    }

    private String generateRandomUsername() {
        if (random == null) {
            random = new Random(System.currentTimeMillis());
        }

        final StringBuilder builder = new StringBuilder();
        // Eight digits in all: one from 1-9, then seven from 0-9. For example, index 4 gives '5',
        // then index 9 seven times gives '0', for "50000000". The result always lies between
        // 10000000 and 99999999.
        builder.append(NON_ZERO_DIGITS.charAt(random.nextInt(NON_ZERO_DIGITS.length())));

        final int allDigitsLength = ALL_DIGITS.length();
        for (int i = 0; i < 7; i++) {
            builder.append(ALL_DIGITS.charAt(random.nextInt(allDigitsLength)));
        }

        return builder.toString();
    }

    final void submit() {
        // Checks stop at the first failure, in this order: portrait, empty nickname, gender,
        // nickname format, then username. Only the nickname and username problems also mark their
        // splitter.
        if (TextHelper.isEmpty(headerUrl)) {
            showErrorRes(R.string.fill_base_info_error_portrait_empty);
            return;
        }

        final String nickname = getNickname();
        if (TextHelper.isEmpty(nickname)) {
            markError(nicknameSplitter, getString(R.string.fill_base_info_error_nickname_empty));
            return;
        }

        if (gender == null) {
            showErrorRes(R.string.fill_base_info_error_gender_empty);
            return;
        }

        final String nicknameError = TextHelper.getNicknameError(this, nickname);
        if (nicknameError != null) {
            markError(nicknameSplitter, nicknameError);
            return;
        }

        String username = usernameEdit.getText().toString();

        // An empty username is not an error: a random eight-digit one is used instead, and it
        // skips getUsernameError.
        if (TextHelper.isEmpty(username)) {
            username = generateRandomUsername();
        } else {
            final String usernameError = TextHelper.getUsernameError(this, username);
            if (usernameError != null) {
                markError(usernameSplitter, usernameError);
                return;
            }
        }

        // The dialog cannot be cancelled. onFillBaseInfoFailed shows the error and calls
        // LoadingDialog.dismissCurrent().
        LoadingDialog.showNonCancelable(this, R.string.uploading_base_info);
        // Sends the space-stripped nickname together with the username, whether typed, filled in
        // from genUsername or generated above.
        loginModel.fillBaseInfoManual(nickname, username, gender, headerUrl);
    }

    /**
     * Left empty; in the code here this screen finishes only from onLoginSuccess, onLoginFailed or
     * onBaseInfoNotFilled.
     */
    @Override
    public void onFillBaseInfoSuccess() {
    }

    @Override
    public void onFillBaseInfoFailed(String errorMsg) {
        showError(errorMsg);
        LoadingDialog.dismissCurrent();
    }

    @Override
    public void onOptionSelected(int requestCode, OptionDialog.Option option) {
        // requestCode is not checked, so every selection is treated as a gender. A null option
        // keeps the current gender.
        if (option != null) {
            setGender(option.id);
            updateNextButton();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Completing the profile closes this form and opens MainActivity through startClearTop.
        finish();
        MainActivity.startClearTop((Context) this);
    }

    @Override
    public void onLoginFailed(int errorType, String errorMsg) {
        // The failure text is placed into login_failure_format for the toast, then the flow
        // restarts at WXEntryActivity as a new task.
        ToastUtil.showToast(this, getString(R.string.login_failure_format, errorMsg));
        finish();
        WXEntryActivity.launchNewTask(this);
    }

    @Override
    public void onBaseInfoNotFilled() {
        // Reaching here from this form is logged as an unexpected state, and the user is sent back
        // to WXEntryActivity.
        Logger.error(TAG, "should not come to this function here!! something wrong");
        finish();
        WXEntryActivity.launchNewTask(this);
    }

    private void showErrorRes(int resId) {
        showError(getString(resId));
    }

    private void showError(String errorMsg) {
        // Callbacks such as the model's may arrive after destruction; they show nothing then.
        if (isActivityDestroyed()) {
            return;
        }

        errorText.setText(errorMsg);
        // One banner view is reused, so a new error replaces the text of the one on screen.
        toastHelper.show(getActivityContext(), errorBanner, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a banner that is still showing, so its window does not outlive the activity.
        toastHelper.dismiss();
    }

    void markError(View splitter, String error) {
        final Resources resources = getResources();
        // The error color plus splitter_error_height marks the field. Passing the same params to
        // setLayoutParams makes the view lay out again at the new height.
        splitter.setBackgroundColor(resources.getColor(R.color.splitter_error));
        splitter.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.splitter_error_height);
        splitter.setLayoutParams(splitter.getLayoutParams());

        showError(error);
    }

    /**
     * Reverses markError with the normal color and splitter_height, and leaves the banner alone.
     */
    void markNormal(View splitter) {
        final Resources resources = getResources();
        splitter.setBackgroundColor(getResources().getColor(R.color.splitter));
        splitter.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.splitter_height);
        splitter.setLayoutParams(splitter.getLayoutParams());
    }

    @Override
    public void onGenUsernameResult(String username) {
        // The generated name is only placed in an empty field the user has not edited, so it never
        // overwrites typed text.
        if (!usernameEdited && TextHelper.isEmpty(usernameEdit.getText())) {
            usernameEdit.setText(username);
        }
    }
}
