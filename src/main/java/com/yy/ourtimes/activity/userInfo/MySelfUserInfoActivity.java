/*
 * Shows the signed-in user's own profile screen: header, counts, verification, sex, signature, top
 * three fans, coin balance, today's income, a first-recharge hint, a promo gift icon and a
 * rookie-selection entry. onCreate binds views once and fills them from the cached UserInfo and
 * cached balance. Each onResume then sends requests through userModel and payModel, and their
 * results come back through the callback interfaces this class implements, which redraw the views.
 * getMyInfoSuccess refreshes the profile and only then runs checkRookie, which reads the same
 * cached UserInfo. Taps go through one switch in onClick, and scrolling fades the avatar and swaps
 * the toolbar title.
 */
package com.yy.ourtimes.activity.userInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.income.PayActivity;
import com.yy.ourtimes.activity.list.FansListActivity;
import com.yy.ourtimes.activity.list.FollowListActivity;
import com.yy.ourtimes.activity.photo.SelectProfileActivity;
import com.yy.ourtimes.activity.rank.FansIntimacyActivity;
import com.yy.ourtimes.activity.rank.LookupFriendsActivity;
import com.yy.ourtimes.activity.settings.SettingsActivity;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.pay.ActivityEntryInfo;
import com.yy.ourtimes.entity.pay.HasFirstRushResponse;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.model.http.RxBS2Client;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.model.response.ProfileStatus.CatStatus;
import com.yy.ourtimes.statistics.UserInfoStatHelper;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.NumberFormatter;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LmjPortrait;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;
import com.yy.ourtimes.widget.gift.GiftIconView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的个人中心界面
 */
public class MySelfUserInfoActivity extends BaseActivity implements View.OnClickListener,
        android.view.ViewTreeObserver.OnScrollChangedListener,
        PayCallbacks.FirstPay,
        PayCallbacks.GetAccountMoneyInfo,
        PayCallbacks.GetPayActivityEntity,
        PayCallbacks.QueryHasFirstRush,
        PayCallbacks.TotalIncome,
        UserInfoCallback.GetMyInfo, UserInfoCallback.UpdateUserInfo,
        UserInfoCallback.updateMyUserInfoToSp, UserInfoCallback.GetTopFansInfo {

    public static final String TAG = "MySelfUserInfoActivity";
    /**
     * Used both as the request code when starting SelectProfileActivity and as the code
     * onActivityResult checks, so the two must stay equal.
     */
    private static final int DEFAULT_VALUE = 0;
    private TextView incomeText;
    private LmjPortrait headView;
    private LmjPortrait rankLeftPortrait;
    private LmjPortrait rankCentrePortrait;
    private LmjPortrait rankRightPortrait;
    private ActionBar actionBar;
    /**
     * Re-read from the login session on every resume and used by the follow and fans list taps, so
     * it holds 0 until the first onResume.
     */
    private long uid;
    private TextView activityHintText;
    private View attendanceView;
    private View gonghuiView;
    private View uploadImageLayout;
    private View moreRedPoint;
    View rookieLayout;
    private ScrollView scrollView;

    @InjectBean UserModel userModel;
    @InjectBean PayModel payModel;
    @InjectBean private FeedModel infoModel;
    @InjectBean private RxBS2Client rxClient;
    @InjectBean private LiveModel liveModel;

    /**
     * Path of the picked avatar, returned by SelectProfileActivity under the "profilePath" extra
     * and handed to the upload client.
     */
    String profilePath = "";
    GiftIconView giftIconView;
    /**
     * Mirrors response.hasCharge from the last first-recharge query that carried a non-empty tip;
     * the shown code only writes it.
     */
    private boolean hasFirstCharge = true;
    /**
     * Matched against ROOKIE_ENTRIES when the rookie entry is tapped; the initial 0 matches no
     * entry in that table.
     */
    @CatStatus.CatStatusAnnotation int rookieStatus = 0; // 当前的状态
    /**
     * Maps each selection status to a page title and a web page URL; several statuses share a
     * page, for example 2 and 3 both map to the "selecting" title and URL, and 4 and 5 to
     * "success".
     */
    static final List<TalentScoutLevel> ROOKIE_ENTRIES = Collections.unmodifiableList(Arrays.asList(
            new TalentScoutLevel(-2, R.string.userInfo_rookie_host_refused_2, "http://web.example/1605/m_326724748946.html"),
            new TalentScoutLevel(-1, R.string.userInfo_rookie_host_refused_1, "http://web.example/1605/m_326722534918.html"),
            new TalentScoutLevel(1, R.string.userInfo_rookie_host_candidate, "http://web.example/1605/m_326722439080.html"),
            new TalentScoutLevel(2, R.string.userInfo_rookie_host_selecting, "http://web.example/1605/m_326724777480.html"),
            new TalentScoutLevel(3, R.string.userInfo_rookie_host_selecting, "http://web.example/1605/m_326724777480.html"),
            new TalentScoutLevel(4, R.string.userInfo_rookie_host_success, "http://web.example/1605/m_326722379322.html"),
            new TalentScoutLevel(5, R.string.userInfo_rookie_host_success, "http://web.example/1605/m_326722379322.html")));

    public static void start(Context context) {
        context.startActivity(new Intent(context, MySelfUserInfoActivity.class));
    }

    /**
     * 以新任务启动
     * @param context
     */
    public static void startInNewTask(Context context){
        // Android requires FLAG_ACTIVITY_NEW_TASK when the starting Context is not an Activity,
        // for example an application context or a service.
        Intent intent = new Intent(context,MySelfUserInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the toolbar and views must exist before bindListeners and loadBalance
        // touch them, and bindViews already fills the header from cached UserInfo so the screen is
        // not blank while requests are pending.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        setupToolbar();
        bindViews();
        bindListeners();
        loadBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up changes made on screens opened from
        // this one, such as a new avatar or settings edits, each time the user comes back.
        refreshData();
    }

    private void refreshData() {
        // Read before the requests so that list taps use the current login even if the session
        // changed while this screen was in the background.
        uid = LoginSessionManager.getInstance().getUid();
        userModel.loadTopFans();
        userModel.loadMyInfo();
        payModel.requestFirstRush();
        // Passes this activity's hashCode as the owner id; updateInfoFailed uses the same hashCode
        // check to decide whether a failure belongs to this screen.
        payModel.resetWithdraw(hashCode());
        payModel.requestTotalIncome();
        // Redraws the promo icon from whatever pay info is already cached; onGetPayActivityEntity
        // calls it again when new pay info arrives.
        isTopActivity();
    }

    private void loadBalance() {
        // A negative cached balance is treated as "not loaded yet" and skipped, so -1 leaves the
        // label untouched while 0 shows 0.
        if ( payModel.getBalance() >= 0  ) {
            getBalanceSuccess(payModel.getBalance());
        }
    }

    private void bindViews() {
        headView = findView(R.id.lmjHeadView);
        rankLeftPortrait = findView(R.id.civ_rank_left);
        rankCentrePortrait = findView(R.id.civ_rank_centre);
        rankRightPortrait = findView(R.id.civ_rank_right);
        incomeText = findView(R.id.tv_income);
        giftIconView = findView(R.id.gift_icon_user);
        attendanceView = findView(R.id.attendance);
        gonghuiView = findView(R.id.gonghui);
        uploadImageLayout = findView(R.id.upload_image_layout);
        moreRedPoint = findView(R.id.tb_menu_more_red_point);
        activityHintText = findView(R.id.tv_activity_hint);
        rookieLayout = findView(R.id.ll_rookie);
        scrollView = findView(R.id.sv_my_userInfo);

        // 看朋友榜小红点
        int vis = AppPreferences.getIsLookFriendsRedPointEnabled(this) ? View.VISIBLE : View.INVISIBLE;
        findViewById(R.id.v_look_friends_red_point).setVisibility(vis);

        // Needs every field above bound first, because showUserInfo writes to headView,
        // gonghuiView, attendanceView, moreRedPoint and uploadImageLayout.
        showUserInfo(userModel.getUserInfo());
    }

    private void bindListeners() {
        findViewById(R.id.ll_myUserInfo_followNum).setOnClickListener(this);
        findViewById(R.id.ll_myUserInfo_fansNum).setOnClickListener(this);
        findViewById(R.id.ll_myselfInfo_upVote).setOnClickListener(this);
        findViewById(R.id.fans_rank).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.ll_look_friends).setOnClickListener(this);
        // Kept hidden until showFansIncrease finds a higher fan count than the stored one.
        findViewById(R.id.tv_fans_increase).setVisibility(View.GONE);
        rookieLayout.setOnClickListener(this);
        attendanceView.setOnClickListener(this);
        gonghuiView.setOnClickListener(this);
        headView.setOnClickListener(this);
        incomeText.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        // The listener sits on the scroll view's tree observer, so onScrollChanged fires for every
        // scroll offset change and drives the title and avatar fade.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * 显示新人选拔入口
     */
    private void checkRookie() {
        final UserInfo myUserInfo = userModel.getUserInfo();
        int anchorType = myUserInfo.getAnchorType();
        // Hiding first means every early return below leaves the entry hidden, even if an earlier
        // call had shown it.
        rookieLayout.setVisibility(View.GONE); // 默认不显示

        // The entry stays hidden unless liveModel reports the video as paused.
        if ( !liveModel.isVideoPaused()) {
            return;
        }

        // Only anchor types 0 and 7 get the entry; any other type, for example 5, returns here
        // with the entry hidden.
        if ( !(anchorType == 0 ||
                anchorType == 7) ) {
            return;
        }

        // 已淘汰 不显示
        if ( myUserInfo.isEliminate()  ) {
            return;
        }

        int vis = AppPreferences.getIsRookieRedPointEnabled(this) ? View.VISIBLE : View.INVISIBLE;
        findViewById(R.id.v_rookie_red_point).setVisibility(vis);

        // 查询新人选拔状态
        userModel.getTalentScoutStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new TalentScoutSubscriber(this, TAG));
    }

    @Override
    public void onClick(View view) {

        // Every network-dependent entry checks connectivity first and shows the same no-network
        // toast instead of opening the page.
        switch (view.getId()) {

            case R.id.lmjHeadView:
                // The result arrives in onActivityResult, which matches it by DEFAULT_VALUE.
                SelectProfileActivity.startForResult(this, DEFAULT_VALUE);
                break;
            case R.id.ll_myselfInfo_upVote:

                if ( NetworkUtils.isNetworkAvailable() ) {
                    FansIntimacyActivity.start(this ,LoginSessionManager.getInstance().getUid());
                } else {
                    ToastUtil.showToast(this, getString(R.string.live_no_network_tips));
                }
                break;
            case R.id.ll_myUserInfo_followNum:
                FollowListActivity.start(this, uid);
                break;
            case R.id.ll_myUserInfo_fansNum:
                FansListActivity.start(this, uid);
                break;
            case R.id.tv_income:
                // The current-time query parameter makes each income URL different, so a cached
                // copy of the page is not reused.
                WebViewActivity.start2(this, Config.INSTANCE.getIncomeUrl()+"?t="+System.currentTimeMillis(),"");
                break;
            case R.id.fans_rank:

                if ( NetworkUtils.isNetworkAvailable() ) {
                    FansIntimacyActivity.start(this ,LoginSessionManager.getInstance().getUid());
                } else {
                    ToastUtil.showToast(this, getString(R.string.live_no_network_tips));
                }
                break;
            case R.id.rl_pay:
                PayActivity.start(this);
                // Hides the gift icon and stores the current banner image URL; isTopActivity later
                // finds the stored URL equal to the current one and keeps the icon hidden until a
                // different banner arrives.
                giftIconView.setVisibility(View.GONE);
                if ( payModel.getPayInfo() != null ) {
                    AppPreferences.setPayBannerUrl(this, payModel.getPayInfo().entryImgUrl);
                }
                break;
            case R.id.ll_look_friends:
                LookupFriendsActivity.start(this);
                AppPreferences.setIsLookFriendsRedPointEnabled(this, false);
                findViewById(R.id.v_look_friends_red_point).setVisibility(View.INVISIBLE);
                UserInfoStatHelper.INSTANCE.reportClickKnownUsersEntry();
                break;
            case R.id.upload_image_layout:
                // The red-point flag is cleared before the network check, so the dot preference is
                // switched off even when the page cannot open.
                AppPreferences.setShowUploadImageRedPoint(getActivityContext(), false);
                if ( NetworkUtils.isNetworkAvailable() ) {
                    moreRedPoint.setVisibility(View.GONE);
                    String url = userModel.getUserInfo().getUploadImageUrl();
                    // Falls back to a fixed base URL when the user info has none, then appends the
                    // uid, so uid 42 gives "<base>?uid=42".
                    url = String.format("%s?uid=%d",TextUtils.isEmpty(url) ? "http://m.vip.example/mobile/pages/mephoto/" : url,
                            userModel.getUserInfo().getUid());
                    WebViewActivity.start2(this, url, "");
                } else {
                    ToastUtil.showToast(this,getString(R.string.live_no_network_tips));
                }
                break;
            case  R.id.attendance:
                if ( NetworkUtils.isNetworkAvailable() ) {
                    String url = String.format("%s?uid=%d",userModel.getUserInfo().getAttendanceUrl(),userModel.getUserInfo().getUid());
                    WebViewActivity.start2(this, url,"");
                } else {
                    ToastUtil.showToast(this,getString(R.string.live_no_network_tips));
                }
                break;
            case R.id.ll_rookie: // 新人选拔入口

                // Opens the page of the first entry whose status equals rookieStatus; if none
                // match, such as with the initial 0, nothing opens.
                for ( TalentScoutLevel tsl : ROOKIE_ENTRIES ) {
                    if ( tsl.status != rookieStatus ) {
                        continue;
                    }
                    if ( NetworkUtils.isNetworkAvailable() ) {
                        WebViewActivity.start2(this, tsl.url, getString(tsl.titleRes));
                    } else {
                        ToastUtil.showToast(this, getString(R.string.live_no_network_tips));
                    }
                    break;
                }

                // Runs whether or not a page opened, so the dot is cleared and the click is
                // reported with the current status on every tap.
                AppPreferences.setIsRookieRedPointEnabled(this, false);
                findViewById(R.id.v_rookie_red_point).setVisibility(View.INVISIBLE);
                UserInfoStatHelper.INSTANCE.reportRookieAnchorEntry(rookieStatus);
                break;
            case R.id.gonghui:
                if ( NetworkUtils.isNetworkAvailable() ) {
                    String url = String.format("%s?uid=%d",userModel.getUserInfo().getGongHuiUrl(),userModel.getUserInfo().getUid());
                    WebViewActivity.start2(this, url,"");
                }else {
                    ToastUtil.showToast(this,getString(R.string.live_no_network_tips));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful return from the avatar picker is handled; a cancelled pick leaves
        // profilePath and the avatar unchanged.
        if ( resultCode == Activity.RESULT_OK && requestCode == DEFAULT_VALUE ) {
            profilePath = data.getStringExtra("profilePath");
            LoadingDialog.showForActivity(this, getResources().getString(R.string.dialog_loading));
            if ( profilePath != null ) {
                // The upload result is observed on the main thread, and the two handlers are given
                // this activity so they can act on the screen; the loading dialog shown above is
                // dismissed by updateInfoSuccess or updateInfoFailed.
                rxClient.uploadImageFile("ourtimespicture", profilePath)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TempFileCleanAction(this), new HeadViewErrorAction(this));
            }
        }
    }

    private void setupToolbar() {
        ToolbarEx toolbarEx = (ToolbarEx) findViewById(R.id.tb_userInfo);
        setSupportActionBar(toolbarEx);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Starts with an empty title because onScrollChanged only shows the nickname once the
            // header has scrolled away.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_myself_userinfo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the settings item is handled here; any other item falls through to the base class.
        if (id == R.id.action_settings) {
            SettingsActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示个人信息
     * @param myUserInfo
     */
    private void showUserInfo(UserInfo myUserInfo) {

        headView.setImageResources(this, LoginSessionManager.getInstance().getUid(), myUserInfo.getHeaderUrl(), myUserInfo.isVerified(), myUserInfo.getRole());
        ((TextView) findViewById(R.id.tv_userInfoName)).setText(myUserInfo.getNick());
        ((TextView) findViewById(R.id.tv_MyFans)).setText(NumberFormatter.formatCount(getActivityContext(), myUserInfo.getFansCount()));
        ((TextView) findViewById(R.id.tv_myFollow)).setText(NumberFormatter.formatCount(getActivityContext(), myUserInfo.getIdolCount()));
        ((TextView) findViewById(R.id.tv_my_upVote)).setText(NumberFormatter.formatCount(getActivityContext(), myUserInfo.getHotRate()));
        ((TextView) findViewById(R.id.tv_myid)).setText(String.format(getResources().getString(R.string.id_colon), myUserInfo.getUsername()));
        // 未认证的时候 隐藏认证原因
        if ( !myUserInfo.isVerified() ) {
            findViewById(R.id.reasion).setVisibility(View.GONE);
        } else {
            findViewById(R.id.reasion).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_ver_resion)).setText(String.format(getResources().getString(R.string.cer_reason), myUserInfo.getVerifiedReason()));
        }

        // Sex 1 shows the boy icon and 2 the girl icon; any other value leaves whatever icon the
        // view already had.
        if ( myUserInfo.getSex() == 1  ) {
            ImageView imageView = (ImageView) findViewById(R.id.iv_my_sex);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.user_info_sex_boy));
        } else if (myUserInfo.getSex() == 2) {
            ImageView imageView = (ImageView) findViewById(R.id.iv_my_sex);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.user_info_sex_girl));
        }

        if ( TextHelper.isEmpty(myUserInfo.getSignature()) ) {
            findViewById(R.id.tv_userInfoIntro).setVisibility(View.GONE);
            findViewById(R.id.ll_user_signature_hint).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_userInfoIntro).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_user_signature_hint).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.tv_userInfoIntro)).setText(myUserInfo.getSignature());

        // Must run before setFansCount, because showFansIncrease compares against the count stored
        // last time; swapping them would always compare equal counts and never show a gain.
        showFansIncrease(myUserInfo.getFansCount());
        AppPreferences.setFansCount(this, myUserInfo.getFansCount());
        gonghuiView.setVisibility(myUserInfo.hasGongHui() ? View.VISIBLE : View.GONE);
        attendanceView.setVisibility(myUserInfo.hasAttendance() ? View.VISIBLE : View.GONE);

        // 上传图片
        if ( userModel.isLoginFlag() && myUserInfo.getAnchorType() != 0 && myUserInfo.getAnchorType() != 5 ) {

            if ( AppPreferences.getShowUploadImageRedPoint(getActivityContext()) ) {
                moreRedPoint.setVisibility(View.VISIBLE);
            } else {
                moreRedPoint.setVisibility(View.GONE);
            }
            uploadImageLayout.setVisibility(View.VISIBLE);
        } else {
            uploadImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示粉丝增加数
     * @param fansCount
     */
    private void showFansIncrease(long fansCount) {

        TextView textView = (TextView)findViewById(R.id.tv_fans_increase);

        // On the first login there is no meaningful stored count yet, so the flag is cleared and
        // no badge is shown.
        if ( AppPreferences.getIsFirstLoginIn(this) ) {
            AppPreferences.setIsFirstLoginIn(this, false);
            return;
        }

        long oldCount = AppPreferences.getFansCount(this);

        // Equal or lower counts, such as after losing fans, show nothing.
        if ( oldCount >= fansCount) {
            return;
        }

        textView.setVisibility(View.VISIBLE);
        textView.setText("+" + String.valueOf(fansCount - oldCount));

        Handler handler = new Handler();
        Runnable runnable = new HideViewTask(this ,textView);
        // A HideViewTask for the badge view is posted to run after 5000 milliseconds on this
        // thread's looper.
        handler.postDelayed(runnable, 5000);
    }


    /**
     * 刷新个人信息
     * @param userInfo
     */
    private void refreshUserInfo(UserInfo userInfo) {
        showUserInfo(userInfo);
    }

    /**
     * 是否有活动
     */
    public void isTopActivity() {

        ActivityEntryInfo info = payModel.getPayInfo();

        // Either may be missing: giftIconView before bindViews runs, and the pay info before the
        // server has answered.
        if (giftIconView == null  || info == null) {
            return;
        }

        if ( info.status
                && !TextHelper.isEmpty(info.entryImgUrl) ) {

            // The icon shows only when this banner URL differs from the one stored on the last tap
            // of the pay entry.
            if ( !TextHelper.isSameString( AppPreferences.getPayBannerUrl(this) , payModel.getPayInfo().entryImgUrl) ) {
                giftIconView.setVisibility(View.VISIBLE);
                giftIconView.showImage(info.entryImgUrl);
            } else {
                giftIconView.setVisibility(View.GONE);
            }

            // Without a jump URL the icon is shown but gets no click listener here.
            if ( !TextHelper.isEmpty(info.jumpUrl) ) {
                giftIconView.setOnClickListener(new IncomeAdClickListener(this, info));
            }
        } else {
            giftIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMyInfoSuccess(UserInfo myUserInfo) {
        // A null info is ignored, which also skips checkRookie, so the rookie entry keeps its
        // previous state.
        if ( myUserInfo != null) {
            refreshUserInfo(myUserInfo);
            checkRookie();
        }
    }

    @Override
    public void getMyInfoFailed(int errorCode, String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void updateInfoSuccess(UserInfo info, int ownerHash) {
        // Notifies all AvatarUpdate observers of the new header URL so other screens can refresh
        // the avatar.
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.AvatarUpdate.class)
                .onAvatarUpdated(info.getHeaderUrl());
        LoadingDialog.dismissCurrent();
    }

    @Override
    public void updateInfoFailed(int errorCode, String message, int ownerHash) {
        // The dialog is dismissed for any owner, but the error toast only shows when the failed
        // request came from this activity instance.
        LoadingDialog.dismissCurrent();
        if ( ownerHash == hashCode() ) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void updateMyUserInfo(UserInfo userInfo) {
        showUserInfo(userInfo);
    }

    @Override
    public void getBalanceSuccess(int balance) {
        // Zero or negative balances are both shown as 0.
        if ( balance > 0 ) {
            ((TextView)findViewById(R.id.tv_pay_balance)).setText(NumberFormatter.formatWithSeparators(balance));
        } else {
            ((TextView)findViewById(R.id.tv_pay_balance)).setText(NumberFormatter.formatWithSeparators(0));
        }
    }

    @Override
    public void getBalanceFailed(int errorCode, String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void getTopFansInfoSuccess(ArrayList<UserInfo> infos) {
        // Fills at most three portraits in order (left, centre, right); a list of two leaves the
        // right portrait as it was.
        if (!ListUtils.isEmpty(infos)) {

            LmjPortrait[] pts = {rankLeftPortrait, rankCentrePortrait, rankRightPortrait};
            for (int i = 0; i < infos.size() && i < pts.length; i++) {
                UserInfo info = infos.get(i);
                // A null entry is skipped but keeps its index, so a null first entry leaves the
                // left slot unchanged and the second fan still goes to the centre.
                if ( info == null ) {
                    continue; // ignore
                }
                pts[i].setVisibility(View.VISIBLE);
                pts[i].setImageResources(this ,info.getUid(), info.getHeaderUrl(), info.isVerified(), info.getRole());
            }
        }
    }

    @Override
    public void getTopFansInfoFailed(int errorCode, String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void onGetPayActivityEntity() {
        isTopActivity();
    }

    @Override
    public void getTotalIncomeSuccess(long totalIncome) {
        // The total is inserted as plain digits into the localized "today's income" string.
        incomeText.setText(String.format(getResources().getString(R.string.income_today_midou), String.valueOf(totalIncome)));
    }

    @Override
    public void getTotalIncomeFailed(int errorCode, String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a slide out to the right.
        overridePendingTransition(0, R.anim.misc_translate_out_right);
    }

    @Override
    public void queryHasFirstRushSuccess(HasFirstRushResponse response) {
        // A response with an empty tip changes neither the hint nor hasFirstCharge.
        if ( response != null && !TextHelper.isEmpty(response.tip) ) {
            hasFirstCharge = response.hasCharge;
            if (!response.hasCharge) {
                activityHintText.setVisibility(View.VISIBLE);
                activityHintText.setText(response.tip);
            } else {
                activityHintText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void queryHasFirstRushFailed(int errorCode, String message) {

    }

    @Override
    public void hasFirstPay() {
        // Guarded because this callback may arrive before bindViews has set the hint view.
        if ( activityHintText != null ) {
            activityHintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChanged() {
        if ( scrollView != null && actionBar != null && headView != null ) {
            int scrollY = scrollView.getScrollY();
            // Past 200 pixels of scroll, the user's nickname becomes the action bar title. At 200 or
            // less, an empty string is passed.
            if ( scrollY > 200 ) {
                actionBar.setTitle(userModel.getUserInfo().getNick());
                // Alpha falls linearly with scroll: at 0 it is 1, at 100 it is 0.5, and at 200 it
                // is 0.
                headView.setAlpha((200 - scrollView.getScrollY()) / 200.f);
            } else {
                actionBar.setTitle("");
                headView.setAlpha((200 - scrollView.getScrollY()) / 200.f);
            }
        }
    }

    /**
     * One row of the rookie table: a selection status, a title string resource and the page URL
     * opened for that status.
     */
    static class TalentScoutLevel {

        int status;
        int titleRes;
        String url;

        public TalentScoutLevel(@CatStatus.CatStatusAnnotation int status, int title, String url) {
            this.status = status;
            this.titleRes = title;
            this.url = url;
        }
    }
}
