/*
 * Shows the login landing screen, with a rotating background, social, phone and register buttons,
 * and an anonymous login button on special channels, and turns login callbacks into navigation.
 * Each login button click sets isLoginPending, usually shows a loading dialog, and hands off to
 * the host activity or LoginModel. The later callbacks act only while that flag is set: they clear
 * it, dismiss the dialog, then open the main screen or the base-info form, or show a toast. The
 * fragment registers sticky on the default EventBus in onCreate and unregisters in onDestroy, and
 * it skips the login screen entirely when the account is already logged in.
 */
package com.yy.ourtimes.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.event.EventSubscriber;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.share.ShareModel;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.kenBurnsView.KenBurnsView;
import com.yy.ourtimes.widget.kenBurnsView.LoopViewPager;

import java.util.Arrays;
import java.util.List;

public class LoginMainFragment extends BaseFragment implements View.OnClickListener, EventSubscriber, LoginCallback.FillBaseInfo, LoginCallback.Login, LoginCallback.SnsLogin, LoginCallback.ThirdPartyLoginFailed {

    private static final String TAG = "LoginMainFragment";
    /**
     * Key for the auto-login argument, which is read only when the fragment is created fresh
     * rather than restored.
     */
    private static final String EXTRA_IS_AUTO_LOGINING_KEY = "EXTRA_IS_AUTO_LOGINING";
    /**
     * The number of entries sets both the background rotation and the pager's page count, which is
     * 3 here.
     */
    public static final Integer[] BACKGROUND_IMAGES = {
            R.drawable.bg_login_main_1,
            R.drawable.bg_login_main_2,
            R.drawable.bg_login_main_3
    };

    @InjectBean
    private LoginModel accountManager;

    /**
     * Set in onAttach; the host activity must implement LoginPlatformCallbacks, or the cast there
     * throws ClassCastException.
     */
    private LoginPlatformCallbacks socialLoginHost;
    /**
     * Gate for every login callback, so each login attempt leads to at most one navigation or
     * toast; set by button clicks and auto-login, cleared by the first callback that acts.
     */
    private boolean isLoginPending = false;
    /**
     * True when onCreate received saved state. It suppresses the auto-login dialog and enables the
     * event code 1 handling in onEventMainThread.
     */
    private boolean isRecreated = false;
    /**
     * Set true only by the wechat button and false by the weibo, qq and facebook buttons;
     * anonymous login leaves it unchanged.
     */
    private boolean isWechatLoading;

    public static LoginMainFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag goes into the arguments bundle, so it is still present when the system recreates
     * the fragment.
     */
    public static LoginMainFragment newInstance(boolean isAutoLogining) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_AUTO_LOGINING_KEY, isAutoLogining);
        LoginMainFragment loginMainFragment = new LoginMainFragment();
        loginMainFragment.setArguments(bundle);
        return loginMainFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        socialLoginHost = (LoginPlatformCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRecreated = (savedInstanceState != null);
        // A sticky registration also delivers the last sticky event already posted, so an event
        // sent before this fragment existed still reaches onEventMainThread.
        de.greenrobot.event.EventBus.getDefault().registerSticky(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The same isSpecialChannel check decides in bindViews whether the anonymous login button
        // is looked up.
        int layoutId = Config.INSTANCE.isSpecialChannel() ? R.layout.fragment_login_main_with_anonymous : R.layout.fragment_login_main;
        contentView = inflater.inflate(layoutId, container, false);
        bindViews();

        // An already logged-in account sets the pending flag first, because onLoginSuccess does
        // nothing without it; the activity then goes to the main screen and finishes.
        if (accountManager.isLoggedIn()) {
            isLoginPending = true;
            onLoginSuccess();
        } else if (!isRecreated && getArguments().getBoolean(EXTRA_IS_AUTO_LOGINING_KEY, false)) {
            isLoginPending = true;
            AnimLoadingDialog.present(this, getString(R.string.login_loading));
        }
        return contentView;
    }

    void bindViews() {
        initKenBurnsView();

        View weiboLoginBtn = findView(R.id.iv_weibo);
        View wechatLoginBtn = findView(R.id.iv_wechat);
        View qqLoginBtn = findView(R.id.iv_qq);
        View facebookLoginBtn = findView(R.id.iv_facebook);

        if (Config.INSTANCE.isSpecialChannel()) {
            View anonymousLoginBtn = findView(R.id.layout_anonymous_login);
            anonymousLoginBtn.setOnClickListener(this);
        }

        wechatLoginBtn.setOnClickListener(this);
        weiboLoginBtn.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
        facebookLoginBtn.setOnClickListener(this);

        View loginBtn = findView(R.id.tv_login);
        View registerBtn = findView(R.id.tv_register);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

        View logoView = findView(R.id.iv_logo);
        // A long press on the logo is handled by LoginMainLongClickListener, which is given this
        // fragment.
        logoView.setOnLongClickListener(new LoginMainLongClickListener(this));
    }

    private void initKenBurnsView() {
        KenBurnsView kenBurnsView = (KenBurnsView) contentView.findViewById(R.id.ken_burns_view);
        kenBurnsView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Backgrounds swap every 7000 ms with a 1200 ms cross-fade.
        kenBurnsView.setSwapMs(7000);
        kenBurnsView.setFadeInOutMs(1200);

        List<Integer> items = Arrays.asList(BACKGROUND_IMAGES);
        kenBurnsView.loadResourceIDs(items);

        LoginBannerPageListener listener = new LoginBannerPageListener(this, kenBurnsView);
        // The pager gets the page count and a listener holding the KenBurnsView, and setPager
        // links the view back to the pager, so the two stay in step in both directions.
        LoopViewPager viewPager = new LoopViewPager(getContext(), items.size(), listener);
        FrameLayout viewPagerParent = (FrameLayout) contentView.findViewById(R.id.view_pager_frame);
        viewPagerParent.addView(viewPager);
        kenBurnsView.setPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wechat:
                isWechatLoading = true;
                isLoginPending = true;
                AnimLoadingDialog.present(this, getString(R.string.login_loading));
                socialLoginHost.loginWechat();
                break;
            case R.id.iv_weibo:
                isWechatLoading = false;
                isLoginPending = true;
                // The loading dialog appears only when ShareModel.isPlatformInstalled(7) returns
                // true; the weibo login call is made in either case.
                if (ShareModel.isPlatformInstalled(7)) {
                    AnimLoadingDialog.present(this, getString(R.string.login_loading));
                }
                socialLoginHost.loginWeibo();
                break;
            case R.id.tv_login:
                LoginActivity.start(getContext());
                break;
            case R.id.iv_qq:
                isWechatLoading = false;
                isLoginPending = true;
                AnimLoadingDialog.present(this, getString(R.string.login_loading));
                socialLoginHost.loginQQ();
                break;
            case R.id.tv_register:
                RegisterActivity.start(getContext());
                break;
            case R.id.iv_facebook:
                isWechatLoading = false;
                isLoginPending = true;
                // No loading dialog is shown for this button.
                socialLoginHost.loginFacebook();
                break;
            case R.id.layout_anonymous_login:
                isLoginPending = true;
                // Anonymous login goes straight to LoginModel instead of through the host
                // activity.
                accountManager.anonymousLogin();
                break;
            default:
                break;
        }

        // Statistics are reported after the click is handled, for every id; unknown ids fall
        // through to default in both switches.
        logClickStat(v);
    }

    protected void logClickStat(View v) {
        switch (v.getId()) {
            case R.id.iv_wechat:
                LoginStatHelper.INSTANCE.reportWechatLoginButton();
                break;
            case R.id.iv_weibo:
                LoginStatHelper.INSTANCE.reportWeiboLoginButton();
                break;
            case R.id.tv_login:
                LoginStatHelper.INSTANCE.reportLoginButton();
                break;
            case R.id.iv_qq:
                LoginStatHelper.INSTANCE.reportQqLoginButton();
                break;
            case R.id.tv_register:
                LoginStatHelper.INSTANCE.reportRegisterButton();
                break;
            case R.id.iv_facebook:
                LoginStatHelper.INSTANCE.reportFacebookLoginButton();
                break;
            case R.id.layout_anonymous_login:
                LoginStatHelper.INSTANCE.reportAnonymousLoginButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
        // Only the WeChat flow calls AnimLoadingDialog.dismissCurrent() on stop; the other platforms
        // leave the dialog as it is.
        if (isWechatLoading) {
            Logger.info(TAG, "cancel wechat loading");
            AnimLoadingDialog.dismissCurrent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog still up for this screen when its view is destroyed.
        AnimLoadingDialog.dismissCurrent();
    }

    @Override
    public void onFillBaseInfoSuccess() {
        // do nothing.
    }

    @Override
    public void onFillBaseInfoFailed(String msg) {
        if (isLoginPending) {
            isLoginPending = false;
            AnimLoadingDialog.dismissCurrent();
            // A base-info failure during a pending login sends the user to the base-info form
            // instead of reporting an error.
            FillBaseInfoActivity.start(getActivity());
        }
    }

    @Override
    public void onSnsLoginSuccess(int platform) {
        // Social authorization succeeded; a non-cancelable dialog now covers the screen, and
        // isLoginPending stays set so the login callbacks that follow still act.
        AnimLoadingDialog.presentNonCancelable(getActivity(), getString(R.string.login_loading));
    }

    @Override
    public void onSnsLoginFailed(int flatform, String msg) {
        isLoginPending = false;
        AnimLoadingDialog.dismissCurrent();
    }

    /**
     * Called for event code 10; afterwards, login callbacks are ignored until another login
     * starts.
     */
    public void resetLoginState() {
        isLoginPending = false;
        AnimLoadingDialog.dismissCurrent();
    }

    @Override
    public void onLoginSuccess() {
        if (isLoginPending) {
            isLoginPending = false;
            AnimLoadingDialog.dismissCurrent();
            Activity activity = getActivity();
            // The main activity is started with clear-top, and then this host activity is finished
            // so that back does not return to login.
            MainActivity.startClearTop((Context) activity);
            activity.finish();
        }
    }

    @Override
    public void onLoginFailed(int cause, String message) {
        if (isLoginPending) {
            isLoginPending = false;
            AnimLoadingDialog.dismissCurrent();
            // The toast needs an attached activity; when the fragment is detached, only a log line
            // is written.
            if (isAdded()) {
                ToastUtil.showToast(getActivity(), message);
            } else {
                Logger.info(TAG, "onLoginFailed isAdded is false");
            }
        }
    }

    @Override
    public void onBaseInfoNotFilled() {
        if (isLoginPending) {
            isLoginPending = false;
            AnimLoadingDialog.dismissCurrent();
            FillBaseInfoActivity.start(getActivity());
        }
    }

    @Override
    public void onBaseInfoNotFilled(UserInfo userInfo) {
        if (isLoginPending) {
            isLoginPending = false;
            AnimLoadingDialog.dismissCurrent();
            // A null userInfo opens an empty form; otherwise the form is started with the user
            // info passed in.
            if (userInfo == null) {
                FillBaseInfoActivity.start(getActivity());
            } else {
                FillBaseInfoActivity.startWithUserInfo(getActivity(), userInfo);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.code) {
            case 1:
                // Event code 1 acts only on a recreated fragment whose view has been built; the
                // flag is forced on so that onLoginSuccess navigates.
                if (isRecreated && contentView != null) {
                    Logger.info(TAG, "LOGIN_SUCCESS_FOR_RECREATE");
                    isLoginPending = true;
                    onLoginSuccess();
                }
                break;
            case 10:
                resetLoginState();
                break;
            default:
                break;
        }
    }
}
