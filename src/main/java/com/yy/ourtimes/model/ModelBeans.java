/*
 * Dependency-injection configuration for the app's models and HTTP clients. The container fills
 * the @InjectBean fields and takes the @Bean factory results, each built from the Context given to
 * the constructor. After injection it calls registerCallbacks, which subscribes models and clients
 * to LoginModel's login and logout events and adds LiveModel to UserModel's follow events.
 * scheduleInit is called separately and posts ProcessKillRunnable after 500 ms.
 */
package com.yy.ourtimes.model;

import android.content.Context;
import android.os.Handler;

import com.yy.androidlib.di.AfterInject;
import com.yy.androidlib.di.Bean;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.model.gift.GiftBannerStore;
import com.yy.ourtimes.model.gift.GiftModel;
import com.yy.ourtimes.model.gift.RookieGiftModel;
import com.yy.ourtimes.model.http.AccountHttpClient;
import com.yy.ourtimes.model.http.DefaultRevenueClient;
import com.yy.ourtimes.model.http.IncomeHttpClient;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.pay.PayClient;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.model.ranking.RankModel;
import com.yy.ourtimes.model.share.ShareModel;
import com.yy.ourtimes.model.theme.ThemeSkinManager;

public class ModelBeans {
    @InjectBean
    private Context appContext;
    @InjectBean
    private LoginModel loginModel;
    @InjectBean
    private UserModel userModel;
    @InjectBean
    private DiscoveryModel discoveryModel;
    @InjectBean
    private FeedModel followModel;
    @InjectBean
    private NoticeModel noticeModel;
    @InjectBean
    private LiveModel liveModel;
    @InjectBean
    private ShareModel shareModel;
    @InjectBean
    private PayModel payModel;
    @InjectBean
    private GiftModel giftModel;
    @InjectBean
    private RookieGiftModel rookieGiftModel;
    @InjectBean
    private RankModel rankModel;
    @InjectBean
    private ContactFriendsLoader contactFriendsLoader;
    @InjectBean
    private UpdateApkModel updateApkModel;

    @InjectBean
    private NyyHttpClient nyyHttpClient;
    @InjectBean
    private ThemeSkinManager themeClient;
    @InjectBean
    private AccountHttpClient accountHttpClient;
    @InjectBean
    private GiftBannerStore giftBannerStore;

    @InjectBean
    private PayClient payClient;
    @InjectBean
    private DefaultRevenueClient defaultRevenueClient;
    @InjectBean
    private IncomeHttpClient incomeHttpClient;

    public ModelBeans(Context context) {
        appContext = context;
    }

    @AfterInject
    private void registerCallbacks() {
        loginModel.addLoginListener(userModel);
        loginModel.addLoginListener(accountHttpClient);
        loginModel.addLoginListener(liveModel);
        loginModel.addLoginListener(giftModel);
        loginModel.addLogoutListener(liveModel);
        loginModel.addLogoutListener(accountHttpClient);
        // UserModel.addListener takes a FollowListener, so liveModel goes into UserModel's
        // follow-listener set.
        userModel.addListener(liveModel);
        loginModel.addLoginListener(defaultRevenueClient);
        loginModel.addLoginListener(incomeHttpClient);
        loginModel.addLogoutListener(themeClient);
        loginModel.addLoginListener(nyyHttpClient);
        loginModel.addLogoutListener(nyyHttpClient);
        loginModel.addLoginListener(noticeModel);
        loginModel.addLogoutListener(noticeModel);
        loginModel.addLogoutListener(rookieGiftModel);
    }

    @Bean
    public NyyHttpClient nyyClient() {
        NyyHttpClient client;
        try {
            client = new NyyHttpClient(appContext);
        } catch (Throwable e) {
            // the app cannot run without this client, so the process exits
            System.exit(100);
            // Never reached at runtime because System.exit does not return, but Java's
            // definite-assignment rule needs client set on this path before the return.
            client = null;
        }
        return client;
    }

    @Bean
    public GiftBannerStore giftClient() {
        return new GiftBannerStore(appContext);
    }

    @Bean
    public DefaultRevenueClient revenueClient() {
        return new DefaultRevenueClient(appContext);
    }

    @Bean
    public IncomeHttpClient revenueServiceClient() {
        return new IncomeHttpClient(appContext);
    }

    @Bean
    public PayClient payClient() {
        return new PayClient(appContext);
    }

    @Bean
    public Context context() {
        return appContext;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread; the runnable receives this ModelBeans.
     */
    public void scheduleInit() {
        new Handler().postDelayed(new ProcessKillRunnable(this), 500);
    }

}
