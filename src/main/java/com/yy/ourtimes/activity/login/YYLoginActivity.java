/*
 * Handles a login handed over from YY through intent extras: it reads a ticket and ids, then
 * either reuses an unexpired YY token or starts a YY login, and after success routes to pay,
 * replay, a live room, a user's live or the main screen. A new intent re-runs the whole parse and
 * login flow. SNS callbacks are matched by this activity's hashCode, the tag given to yyLogin.
 * Login failures show a toast and open YYLoginErrorActivity with the avatar URL.
 */
package com.yy.ourtimes.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.income.PayActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.nav.NavToLiveOfUserCmd;
import com.yy.ourtimes.session.YySession;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 从YY过来登录界面
 */
public class YYLoginActivity extends BaseActivity implements LoginCallback.Login, LoginCallback.SnsLogin {
    private static final String TAG = "YYLoginActivity";

    private final static String EXTRA_TICKET = "ticket";// 登录ticket
    private final static String EXTRA_YY_UID = "yyuid";// YYUID
    private final static String EXTRA_ME_UID = "meuid";
    private final static String EXTRA_TICKET_ID = "ticketid";
    private final static String EXTRA_LID = "lid";// 直播lid
    private final static String EXTRA_AVATAR = "avatar";// 头像
    private final static String EXTRA_REDIRECT = "redirect";// 跳转页面
    private final static String EXTRA_TYPE = "type";// 回放类型
    private final static String EXTRA_GDS_REPLAY_URL = "gdsReplayUrl";// 回放地址
    private final static String EXTRA_SID = "sid";// YY SID
    private final static String EXTRA_NICK = "nick";// YY用户昵称
    private final static String PAY_TYPE = "pay";// 支付
    /**
     * Parsed from the type extra; navigateAfterLogin treats 10 as replay.
     */
    private int loginType;

    private String ticket;
    private String yyUid;
    private String ticketId;
    private String lid;
    private String avatarUrl;
    private String redirect;
    private String gdsReplayUrl;
    private String sid;
    private String nick;
    private String meUid;

    @InjectBean
    private LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yy_login);
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        ticket = intent.getStringExtra(EXTRA_TICKET);
        yyUid = intent.getStringExtra(EXTRA_YY_UID);
        ticketId = intent.getStringExtra(EXTRA_TICKET_ID);
        lid = intent.getStringExtra(EXTRA_LID);
        avatarUrl = intent.getStringExtra(EXTRA_AVATAR);
        redirect = intent.getStringExtra(EXTRA_REDIRECT);
        gdsReplayUrl = intent.getStringExtra(EXTRA_GDS_REPLAY_URL);
        String type = intent.getStringExtra(EXTRA_TYPE);
        nick = intent.getStringExtra(EXTRA_NICK);
        // Nick arrives URL-encoded; a malformed escape throws IllegalArgumentException, and nick
        // then becomes an empty string.
        try {
            if (!TextUtils.isEmpty(nick)) {
                nick = URLDecoder.decode(nick, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            nick = "";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            nick = "";
        }
        sid = intent.getStringExtra(EXTRA_SID);

        meUid = intent.getStringExtra(EXTRA_ME_UID);

        // 非数字的类型按 0 处理
        loginType = !TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type) ? Integer.valueOf(type) : 0;
        // The ticket is never logged; the log shows only "***" when it is present.
        Logger.info(TAG, "parseIntent, ticket:%s, ticketId:%s, yyUid:%s, meUid:%s, lid:%s, avatarUrl:%s",
                TextUtils.isEmpty(ticket) ? "" : "***", ticketId, yyUid, meUid, lid, avatarUrl);

        // Each parse, from onCreate or onNewIntent, ends in handleLogin, so every intent is acted
        // on.
        handleLogin();
    }

    private void handleLogin() {
        // Without a ticket and YY uid no login can be attempted, so the user is logged out and
        // sent to the WXEntryActivity screen in a new task.
        if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(yyUid)) {
            Logger.error(TAG, "参数为空，ticket:%s, ticketId:%s, yyUid:%s, lid:%s",
                    TextUtils.isEmpty(ticket) ? "" : "***", ticketId, yyUid, lid);
            loginModel.logout();
            WXEntryActivity.launchNewTask(this);
            finish();
            return;
        }

        // An existing session is logged out before yyLogin so the new YY login starts from a
        // logged-out state; hashCode is the tag the SNS callbacks check.
        if (loginModel.isYyTokenExpired(yyUid)) {
            if (loginModel.isLoggedIn()) {
                Logger.info(TAG, "has login");
                loginModel.logout();
            }
            loginModel.yyLogin(this, hashCode(), ticket, ticketId, yyUid);
        } else {
            navigateAfterLogin();
        }
    }

    private void navigateAfterLogin() {
        // Two EventMessage codes are posted before any routing.
        de.greenrobot.event.EventBus.getDefault().post(EventMessage.of(4));
        de.greenrobot.event.EventBus.getDefault().post(EventMessage.of(5));
        long meuid = 0L;
        // An empty or non-digit meUid stays 0, which skips the user-live branch.
        if (!TextUtils.isEmpty(meUid) && TextUtils.isDigitsOnly(meUid)) {
            meuid = Long.valueOf(meUid);
        }

        // Branches are checked in order, so the first match wins. Example: redirect "PAY" with a
        // lid set opens the pay page, not the live room.
        if (PAY_TYPE.equalsIgnoreCase(redirect)) {
            //跳转到充值页面
            Intent intent = new Intent(this, PayActivity.class);
            MainActivity.startWithIntent(this, intent);
        } else if (loginType == 10) {
            //回放
            MainActivity.startReplay(this, gdsReplayUrl, avatarUrl);
            finish();
        } else if (!TextUtils.isEmpty(lid)) {
            //根据 直播 id昵称等信息进入直播间
            MainActivity.startFromYy(this, lid, sid, nick, avatarUrl);
            finish();
        } else if (meuid != 0L) {
            NavToLiveOfUserCmd command = new NavToLiveOfUserCmd(meuid);
            command.setFrom(LiveStatHelper.WatchLiveFrom.YY_EMULATOR);
            command.start(this);
        } else {
            Logger.error(TAG, "type is not replay and live id is null");
            MainActivity.startClearTop(this);
        }
    }

    @Override
    public void onSnsLoginSuccess(int tag) {
        // Ignores results tagged for another screen's login.
        if (tag != hashCode()) {
            return;
        }
        Logger.info(TAG, "onSnsLoginSuccess");
    }

    @Override
    public void onSnsLoginFailed(int tag, String msg) {
        if (tag != hashCode()) {
            return;
        }

        Logger.info(TAG, "onSnsLoginFailed, msg:%s", msg);
        // If the model still reports a login, the failure is shown as an error; otherwise the user
        // goes back to the WXEntryActivity screen.
        if (loginModel.isLoggedIn()) {
            showErrorAndExit(getString(R.string.yy_login_failed));
        } else {
            Logger.info(TAG, "onSnsLoginFailed, fake failed");
            WXEntryActivity.launchNewTask(this);
            finish();
        }
    }

    @Override
    public void onLoginSuccess() {
        Logger.info(TAG, "onLoginSuccess");
        // Acts only when the model reports a login; the YY uid is saved to the session before
        // routing.
        if (loginModel.isLoggedIn()) {
            saveYyUid();
            navigateAfterLogin();
        } else {
            Logger.info(TAG, "onLoginSuccess, fake success");
        }
    }

    @Override
    public void onLoginFailed(int tag, String msg) {
        // Unlike the SNS callbacks, the tag is not checked, so any login failure leads to the
        // error screen.
        Logger.info(TAG, "onLoginFailed, msg:%s", msg);
        showErrorAndExit(getString(R.string.yy_login_failed));
    }

    @Override
    public void onBaseInfoNotFilled() {
    }

    /**
     * 显示用户错误提示信息并退出界面
     */
    private void showErrorAndExit(String errorMsg) {
        ToastUtil.showToast(this, errorMsg);
        openLoginErrorActivity();
    }

    private void openLoginErrorActivity() {
        // The error screen clears the task, and this activity finishes as well.
        YYLoginErrorActivity.start(this, avatarUrl);
        finish();
    }

    /**
     * 保存YY UID
     */
    private void saveYyUid() {
        Logger.info(TAG, "saveYYUid:" + yyUid);
        ((YySession) YySession.getInstance(this)).setUid(yyUid);
    }
}
