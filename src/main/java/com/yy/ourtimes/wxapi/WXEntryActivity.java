package com.yy.ourtimes.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yy.android.sharesdk.ShareSdk;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.activity.ShareBaseActivity;
import com.yy.ourtimes.activity.login.LoginDialogFragment;
import com.yy.ourtimes.activity.login.LoginMainFragment;
import com.yy.ourtimes.activity.login.LoginPlatformCallbacks;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.statistics.LoginStatHelper;

/**
 * The login entry screen. It shows LoginMainFragment, or LoginDialogFragment when opened as a
 * dialog over another screen, and starts the third-party logins the fragments ask for. WeChat
 * hands its replies to this class by name (package wxapi); such an intent carries no mode and only
 * goes through ShareBaseActivity to ShareSdk.
 */
public class WXEntryActivity extends ShareBaseActivity implements LoginPlatformCallbacks {

    private static final String EXTRA_MODE = "EXTRA_LOGIN_MODE";
    private static final String EXTRA_LOGIN_FROM = "EXTRA_LOGIN_FROM";

    private static final int MODE_MAIN = 1;
    private static final int MODE_AUTO_LOGINING = 2;
    private static final int MODE_DIALOG = 3;

    @InjectBean
    private LoginModel loginModel;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WXEntryActivity.class).putExtra(EXTRA_MODE, MODE_MAIN));
    }

    /**
     * The login screen while an automatic login is still running: it shows the loading dialog
     * until the login result arrives.
     */
    public static void launchAutoLogining(Context context) {
        context.startActivity(new Intent(context, WXEntryActivity.class).putExtra(EXTRA_MODE, MODE_AUTO_LOGINING));
    }

    /**
     * The login screen as the only activity of a new task.
     */
    public static void launchNewTask(Context context) {
        context.startActivity(new Intent(context, WXEntryActivity.class).putExtra(EXTRA_MODE, MODE_MAIN)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * The login dialog for a guest; loginFrom names the screen that asked for it (statistics).
     */
    public static void launchAsDialog(Context context, boolean inLive, String loginFrom) {
        Intent intent = new Intent(context, WXEntryActivity.class).putExtra(EXTRA_MODE, MODE_DIALOG)
                .putExtra(EXTRA_LOGIN_FROM, loginFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchAsDialogFromEnum(Context context, boolean inLive, LoginStatHelper.AnonymousLoginFrom from) {
        launchAsDialog(context, inLive, from == null ? null : from.name());
    }

    public static void start(Activity activity, boolean inLive, LoginStatHelper.AnonymousLoginFrom from) {
        launchAsDialogFromEnum(activity, inLive, from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        // A restored activity gets its fragment back from the fragment manager.
        if (mode == 0 || savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        if (mode == MODE_DIALOG) {
            String loginFrom = getIntent().getStringExtra(EXTRA_LOGIN_FROM);
            LoginStatHelper.INSTANCE.reportAnonymousLoginDialogShow(loginFrom);
            fragment = LoginDialogFragment.newInstance(loginFrom);
        } else {
            LoginStatHelper.INSTANCE.reportVisitLoginMain();
            fragment = LoginMainFragment.newInstance(mode == MODE_AUTO_LOGINING);
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Weibo SSO results go to ShareSdk here; ShareBaseActivity passes QQ results on.
        ShareSdk.INSTANCE.a(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginWechat() {
        loginModel.snsLogin(this, AppConstants.LoginType.WECHAT, hashCode(), true, false);
    }

    @Override
    public void loginWeibo() {
        loginModel.snsLogin(this, AppConstants.LoginType.WEIBO, hashCode(), true, false);
    }

    /**
     * Weibo authorisation alone, without asking for the Weibo profile.
     */
    @Override
    public void loginWeiboOnly() {
        loginModel.snsLogin(this, AppConstants.LoginType.WEIBO, hashCode(), false, false);
    }

    @Override
    public void loginFacebook() {
        loginModel.snsLogin(this, AppConstants.LoginType.FACEBOOK, hashCode(), true, false);
    }

    @Override
    public void loginQQ() {
        loginModel.snsLogin(this, AppConstants.LoginType.QQ, hashCode(), true, false);
    }
}
