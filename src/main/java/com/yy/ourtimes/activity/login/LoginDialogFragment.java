/*
 * A login prompt built as a dialog variant of LoginMainFragment. It inflates its own layout and
 * wires the social-login icons and the login and register buttons to the inherited click handling.
 * Each tap is reported with the place the prompt was opened from. When event code 9 arrives, it
 * also calls onLoginSuccess.
 */
package com.yy.ourtimes.activity.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.ourtimes.R;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.event.EventSubscriber;
import com.yy.ourtimes.statistics.LoginStatHelper;

public class LoginDialogFragment extends LoginMainFragment implements EventSubscriber {

    private static final String LOGIN_FROM_EXTRA = "EXTRA_LOGIN_FROM";

    /**
     * Source label sent with every click report. It stays "unknown" when the fragment has no
     * arguments.
     */
    private String loginFrom = "unknown";

    /**
     * The source is stored in the arguments bundle, which Android keeps across fragment
     * recreation, instead of in a plain field.
     */
    public static LoginDialogFragment newInstance(String loginFrom) {
        Bundle bundle = new Bundle();
        bundle.putString(LOGIN_FROM_EXTRA, loginFrom);

        LoginDialogFragment fragment = new LoginDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A null passed to newInstance is read back as null and replaces the "unknown"
            // default.
            loginFrom = getArguments().getString(LOGIN_FROM_EXTRA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is assigned before bindViews runs, so the icon and button lookups there find
        // the inflated dialog layout.
        contentView = inflater.inflate(R.layout.fragment_login_dialog, container, false);

        bindViews();
        return contentView;
    }

    @Override
    void bindViews() {
        View weiboIcon = findView(R.id.iv_weibo);
        View wechatIcon = findView(R.id.iv_wechat);
        View qqIcon = findView(R.id.iv_qq);
        View closeIcon = findView(R.id.iv_close);

        // These five taps go to the inherited onClick; the close icon uses its own listener.
        wechatIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);

        View loginButton = findView(R.id.tv_login);
        View registerButton = findView(R.id.tv_register);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        closeIcon.setOnClickListener(new LoginDialogCloseClickListener(this));
    }

    @Override
    protected void logClickStat(View view) {
        // Maps each tapped view to a fixed label; ids other than these five are not reported.
        switch (view.getId()) {
            case R.id.iv_weibo:
                LoginStatHelper.INSTANCE.reportAnonymousLoginDialogClick("WEIBO", loginFrom);
                break;
            case R.id.iv_wechat:
                LoginStatHelper.INSTANCE.reportAnonymousLoginDialogClick("WECHAT", loginFrom);
                break;
            case R.id.iv_qq:
                LoginStatHelper.INSTANCE.reportAnonymousLoginDialogClick("QQ", loginFrom);
                break;
            case R.id.tv_login:
                LoginStatHelper.INSTANCE.reportAnonymousLoginDialogClick("LOGIN", loginFrom);
                break;
            case R.id.tv_register:
                LoginStatHelper.INSTANCE.reportAnonymousLoginDialogClick("REGISTER", loginFrom);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // The superclass handles every event first; only code 9 gets extra handling here.
        super.onEventMainThread(message);
        switch (message.code) {
            // login succeeded elsewhere
            case 9:
                onLoginSuccess();
                break;
        }
    }
}
