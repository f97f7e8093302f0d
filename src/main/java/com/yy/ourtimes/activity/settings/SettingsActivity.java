/*
 * Builds the settings screen: a toolbar titled as settings, and five rows whose clicks all go to
 * one onClick that picks the action by view id. Edit profile and change password open other
 * screens. Clear cache empties the app cache directory and then shows its size again. Feedback
 * sends the trimmed text of the feedback box. Log out opens the login screen in a new task, clears
 * the login through LoginModel and closes this screen.
 */
package com.yy.ourtimes.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.edit.UserInfoEditActivity;
import com.yy.ourtimes.activity.login.ResetPasswordActivity;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.util.FeedbackHelper;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import java.io.IOException;

/**
 * Settings, opened from the own profile menu: edit profile, change password, clear the cache (its
 * size shown), send feedback (with the logs, through FeedbackHelper) and log out.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the dependency-injection framework, not by this class; only the log-out branch uses
     * it.
     */
    @InjectBean
    private LoginModel loginModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ToolbarEx toolbar = (ToolbarEx) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_title);
        }

        findViewById(R.id.tv_settings_edit_profile).setOnClickListener(this);
        findViewById(R.id.tv_settings_password).setOnClickListener(this);
        findViewById(R.id.tv_settings_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_settings_feedback).setOnClickListener(this);
        findViewById(R.id.tv_settings_logout).setOnClickListener(this);
        // The cache row shows the current cache size as soon as the screen opens.
        showCacheSize();
    }

    /**
     * Formats the cache row label with the size of getCacheDir(), measured anew on each call.
     */
    private void showCacheSize() {
        ((TextView) findViewById(R.id.tv_settings_clear_cache)).setText(
                getString(R.string.settings_clear_cache, FileUtil.getFormattedDirSize(getCacheDir())));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_settings_edit_profile) {
            UserInfoEditActivity.start(this);
        } else if (v.getId() == R.id.tv_settings_password) {
            ResetPasswordActivity.startForPasswordChange(this);
        } else if (v.getId() == R.id.tv_settings_clear_cache) {
            try {
                // A failed delete is only printed; the steps after it still run, so the label
                // shows whatever size remains.
                FileUtil.deleteDirContents(getCacheDir());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Measured after the delete so that the label reflects the cleared directory.
            showCacheSize();
            ToastUtil.showToast(this, getString(R.string.settings_cache_cleared));
        } else if (v.getId() == R.id.tv_settings_feedback) {
            EditText feedback = (EditText) findViewById(R.id.et_settings_feedback);
            // Trimmed, so input made only of spaces counts as empty: nothing is sent and the box
            // keeps its text.
            String content = feedback.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                FeedbackHelper.submitFeedback(0, content);
                // The box is cleared only after a submit, so a second tap without new text sends
                // nothing.
                feedback.setText("");
                ToastUtil.showToast(this, getString(R.string.settings_feedback_sent));
            }
        } else if (v.getId() == R.id.tv_settings_logout) {
            // As after a forced logout: the login screen in a new task, then the login is cleared.
            WXEntryActivity.launchNewTask(this);
            loginModel.logout();
            finish();
        }
    }
}
