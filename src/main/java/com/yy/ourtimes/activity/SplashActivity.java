/*
 * Launch screen: onCreate either forwards at once, to UriRouter when the task already holds other
 * activities and the user is logged in, or to MainActivity when it was shown before in this
 * process, or else shows the splash and waits. While waiting it shows a cached, in-window ad image
 * or the bundled background, starts auto-login and posts a runnable 3000 ms later. Login callbacks
 * record a navigation constant through setNavigation, and navigate starts the chosen screen and
 * finishes only once ready is true and the activity is not finishing.
 */
package com.yy.ourtimes.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalsaza.live.utils.FP;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.AppConstants2;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.AdInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.nav.UriRouter;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements LoginCallback.Login{

    /**
     * 日志标签，调试功能用
     */
    private static final String TAG2 = "Splash";

    /**
     * 导航常量：无
     */
    private static final int NAV_NONE = -1;

    /**
     * 导航常量：进入主界面
     */
    private static final int NAV_MAIN = 0;

    /**
     * 导航常量：登录失败
     */
    private static final int NAV_LOGIN_FAILED = 1;

    /**
     * 导航常量：补充完善资料
     */
    private static final int NAV_FILL_INFO = 2;

    /**
     * 导航常量。注意该注解不会被类加载器读取
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceRetentionMarker {

    }

    /**
     * 主界面是否已被打开过
     */
    private static boolean mainShown = false;

    /**
     * A second injected LoginModel, used for every login check on this screen.
     */
    @InjectBean
    LoginModel accountModel2;

    /**
     * 广告位置
     */
    private ImageView splashImage;

    /**
     * 正在用的导航
     */
    private int navigation = NAV_NONE;

    /**
     * 是否已准备好
     */
    boolean ready = false;
    /**
     * 广告容器
     */
    RelativeLayout container;

    @InjectBean
    private NoticeModel configModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if (!AppConstants2.ENABLE_STATS){
            ToastUtil.showToast(getActivityContext(), Config.INSTANCE.getEnvName());
        }
        // The launch URI, or null when there is no intent, is passed to UriRouter before any
        // branch, so a deep link is recorded even when this screen forwards at once.
        UriRouter.handleUri(intent == null ? null : intent.getData());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Turns off BaseActivity's follow notices so none pop up over the splash.
        setNoticeEnabled(false);
        // 宿主Activity以前曾被启动
        if (hasPreviousActivity() && accountModel2.isLoggedIn()) {
            UriRouter.start(this);
            finish();
        }
        // 主界面曾被打开
        else if (mainShown && accountModel2.isLoggedIn()) {
            MainActivity.start(this);
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            splashImage = (ImageView) findViewById(R.id.iv_splash);
            container=(RelativeLayout)findViewById(R.id.rl_container);
            // Ad data is requested for the channel for later launches; the image shown now comes
            // from the ad data already saved in preferences.
            container.setOnClickListener(new SplashGotoClickListener(this));
            //请求广告数据到本地
            configModel.fetchAdInfo(Config.INSTANCE.getChannel());
            loadSplashConfig();
            // An already logged-in user gets NAV_MAIN at once, but navigate still does nothing
            // until ready is true.
            if (accountModel2.isLoggedIn()) {
                onLoginSuccess();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLoginSuccess() {
        setNavigation(NAV_MAIN);
    }
    /**
     * 加载广告数据
     */
    private void loadSplashConfig() {
        String format = AppPreferences.getAdData(this);
        AdInfo adInfo = GsonHelper.fromJson(format, AdInfo.class);
        // The default splash is used when the saved JSON yields no AdInfo, the AdInfo has no
        // splash list, or no ad could be shown.
        if (adInfo == null || adInfo.splashs == null || !tryShowSplashItem(adInfo.splashs)) {
            showDefaultSplash();
        }
    }

    public void scheduleNavigation(){
        Logger.info(TAG2, "start app after 3 second ,now time is----->" + System.currentTimeMillis());
        // Auto-login starts here, so its callbacks can set the navigation during the fixed 3000 ms
        // wait.
        accountModel2.autoLogin();
        // 引导页固定显示3秒钟.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashNavigateRunnable(this), 3000L);
    }

    final void showDefaultSplash() {
        Logger.info(TAG2, "no splash ,start default picture-------> ");
        // Hiding the ad container removes its click target; the bundled drawable is decoded as
        // ARGB_8888 and its source is kept in the disk cache.
        container.setVisibility(View.GONE);
        com.bumptech.glide.Glide.with(this)
                .load(Integer.valueOf(R.drawable.bg_splash))
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(splashImage);
        scheduleNavigation();
    }

    /**
     * 设置导航
     *
     * @param navigation 导航方式 [NAV_MAIN,NAV_LOGIN_FAILED,NAV_FILL_INFO]中之一
     */
    private void setNavigation(int navigation) {
        this.navigation = navigation;
        Logger.info(TAG2, "navigation: %d", navigation);
        navigate();
    }

    /**
     * 执行导航操作。该操作随调用时的状态而定。
     */
    final void navigate() {
        // Before ready, or once finishing, the call does nothing, so setNavigation only records
        // the choice. After any case the splash finishes, so the first call that passes this check
        // is also the last.
        if (!isFinishing() && ready) {
            switch (navigation) {
                // No login result has arrived yet, so the auto-login screen is launched.
                case NAV_NONE:
                    WXEntryActivity.launchAutoLogining(this);
                    break;

                case NAV_MAIN:
                    mainShown = true;
                    MainActivity.start(this);
                    break;

                // A failed login and unfilled basic info both open the same WXEntryActivity.launch
                // screen.
                case NAV_LOGIN_FAILED:
                    WXEntryActivity.launch(this);
                    break;

                case NAV_FILL_INFO:
                    WXEntryActivity.launch(this);
                    break;

                default:
                    Logger.error(TAG2, "unrecognized navigation: ", Integer.valueOf(navigation));
                    WXEntryActivity.launch(this);
                    break;
            }

            finish();
        }
    }

    /**
     * 本Activity是否已存在过
     */
    private boolean hasPreviousActivity() {
        boolean prev = false;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the top task is requested; more than one activity in it means this splash was
        // started on top of existing screens.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!FP.empty(tasks)) {
            ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
            if (taskInfo.numActivities > 1) {
                Log.d("Launch", "no current activity");
                prev = true;
            }
        }
        return prev;
    }

    @Override
    public void onLoginFailed(int errCode, String errMsg) {
        setNavigation(NAV_LOGIN_FAILED);
    }

    @Override
    public void onBaseInfoNotFilled() {
        setNavigation(NAV_FILL_INFO);
    }

    public boolean tryShowSplashItem(ArrayList<AdInfo.SplashAd> splashAds) {
        boolean success = false;
        // 只显示一张引导页（最上面展示那张）
        for (AdInfo.SplashAd splashItem : splashAds) {
            // The loop stops at the first ad whose start and end times enclose the current time,
            // even if its URL is blank. For example, with [expired ad, in-window ad with a blank
            // URL, in-window ad with a URL] it returns false and the default splash is used.
            if (splashItem.startTime < System.currentTimeMillis() && splashItem.endTime > System.currentTimeMillis()) {
                if (splashItem.imgUrl != null && !"".equals(splashItem.imgUrl.trim())) {
                    loadSplashImage(splashItem.imgUrl);
                    success = true;
                }
                break;
            }
        }

        return success;
    }

    /**
     * 加载广告图
     */
    private void loadSplashImage(String url) {

        // A cached image is shown from its local file, the ad container is made visible and
        // navigation is scheduled at once.
        if (FileUtil.hasAdCache(url)) {
            Logger.info(TAG2, " load splash form file-------> ");
            ImageLoader.loadLocalImage(this, FileUtil.getAdCachePath(url), splashImage);
            container.setVisibility(View.VISIBLE);
            scheduleNavigation();
        } else {
            // This branch hands the download to ImageLoader with a SplashLoadListener built on
            // this activity and does not call scheduleNavigation itself.
            ImageLoader.loadImage(this,
                           url,
                                splashImage,
                                new SplashLoadListener(SplashActivity.this));
        }
    }
}
