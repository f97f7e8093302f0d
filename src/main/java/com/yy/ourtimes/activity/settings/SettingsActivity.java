package com.yy.ourtimes.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.edit.UserInfoEditActivity;
import com.yy.ourtimes.activity.login.LoginActivity;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;

/**
 * Settings, opened from the own profile menu. It holds the edit profile and log out entries.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @InjectBean
    private UserModel userModel;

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
        findViewById(R.id.tv_settings_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_settings_edit_profile) {
            UserInfoEditActivity.start(this);
        } else if (v.getId() == R.id.tv_settings_logout) {
            userModel.logout();
            // The login screen becomes the only screen of a new task.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
