/*
 * Shows a user's profile card as a dialog fragment inside a live room; outside a live, openCard
 * opens OthersUserInfoActivity instead. onCreateView reads the UserInfo and fromLive flag back
 * from UserInfoCardBuilder, injects the models, registers with NotificationCenter (removed again
 * in onDestroy) and fixes the viewer's role. It then binds the cached UserInfo and re-requests
 * fresh data tagged with hashCode, so only this card's replies rebind it. The tv_type button opens
 * an OptionDialog chosen by role. Picks return through onOptionSelected, mute picks pass through a
 * ConfirmDialog to onConfirm, and model results arrive through the callback interfaces as toasts
 * or state changes.
 */
package com.yy.ourtimes.activity.userInfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.list.FansListActivity;
import com.yy.ourtimes.activity.list.FollowListActivity;
import com.yy.ourtimes.activity.rank.FansIntimacyActivity;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.BaseDialog;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.dialog.PhotoViewerDialog;
import com.yy.ourtimes.entity.Administrator.AdministratorResponse;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.statistics.UserInfoStatHelper;
import com.yy.ourtimes.util.NumberFormatter;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LmjPortrait;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详细信息卡
 *
 */
public class UserInfoCardDialog extends BaseDialog implements View.OnClickListener,
        ConfirmDialog.ConfirmDialogCallback, OptionDialog.OptionSelectListener, LiveCallbacks.CancelManagerCallback, LiveCallbacks.ForbiddenSomebodySpeak,
        LiveCallbacks.OnLiveEndClearWindow, LiveCallbacks.ReportLive, LiveCallbacks.SetManagerCallback, UserInfoCallback.Anonymous, UserInfoCallback.CancelFollowSomeBody, UserInfoCallback.FollowSomeBody, UserInfoCallback.GetOthersInfo, UserInfoCallback.ReportSomeBody, UserInfoCallback.SetReceivePushCallBack {

    /**
     * Passed unchanged to ReportWithLiveSnapshot.reportWithLiveSnapshot from onOptionSelected: S01
     * for the live-report option, S02 for the words-report option.
     */
    public static final String REPORT_LIVE_SNAPSHOT_CODE = "S01";
    public static final String REPORT_WORDS_SNAPSHOT_CODE = "S02";

    /**
     * Option ids for the OptionDialog menus. The two forbid ids are also reused as ConfirmDialog
     * request codes. All of them must stay distinct from each other and from the literal 10006
     * used for the cancel-follow option.
     */
    private final static int REPORT_USER_TYPE = 1000;
    private final static int FORBID_ONCE_TYPE = 1001;
    private final static int FORBID_FOREVER_TYPE = 1002;
    private final static int SET_MANAGER_TYPE = 1005;
    private final static int REPORT_LIVE_TYPE = 1003;
    private final static int REPORT_WORDS_TYPE = 1004;

    /**
     * 直播时长超过该值才上报禁言统计
     */
    private static final int LIVE_DURATION_THRESHOLD = 5000;

    /**
     * Starts as the builder's copy and is replaced on each bindUserInfo call; the click handlers
     * and callbacks read it after that.
     */
    private UserInfo userInfo;
    private LmjPortrait headView;
    private LmjPortrait richFansView;
    private View rootView;
    /**
     * Copied from the builder in onCreateView. It gates follow statistics, the host-follow source
     * path and closing the card when the live ends.
     */
    private boolean fromLive;
    private View followView;
    /**
     * Mirrors the follow button. A click on rl_follow opens the cancel-follow option when this is
     * true and follows directly when it is false.
     */
    private boolean isFollowed;
    private ImageView pushSwitch;
    private View livePushView;

    @InjectBean
    private LiveModel liveModel;

    @InjectBean
    private UserModel userModel;

    private String liveId;

    /**
     * Whether the card's user is an admin of the current live. It is computed in onCreateView and
     * re-read from liveModel after a set or cancel manager succeeds, and it chooses option labels
     * and the tv_type text.
     */
    private boolean isManager;

    private final static int ROLE_HOST = 1;
    private final static int ROLE_MANAGER = 2;
    private final static int ROLE_VIEWER = 3;
    /**
     * Role of the logged-in user, resolved once per view creation by resolveRole. It decides the
     * tv_type label and which options menu a click opens.
     */
    private int role;

    /**
     * Assembles a UserInfo from loose values. Fields not passed here, such as topFanUid or
     * receiveLivePush, keep whatever UserInfo starts with.
     */
    public static UserInfo createUserInfo(long uid, String nick, String username, String signture, boolean verified, String verifiedReason, boolean hasFollowed, int sex, int fansCount, int idolCount, long hotRate, String headerUrl) {
        UserInfo userInfo = new UserInfo();
        userInfo.setIdolCount(idolCount);
        userInfo.setFansCount(fansCount);
        userInfo.setSex(sex);
        userInfo.setUsername(username);
        userInfo.setNick(nick);
        userInfo.setUid(uid);
        userInfo.setSignature(signture);
        userInfo.setVerified(verified);
        userInfo.setVerifiedReason(verifiedReason);
        userInfo.setHasFollowed(hasFollowed);
        userInfo.setHeaderUrl(headerUrl);
        userInfo.setHotRate(hotRate);
        return userInfo;
    }

    /**
     * 直播间内显示信息卡，否则打开用户主页
     */
    public static void openCard(FragmentActivity activity, UserInfo userInfo, boolean fromLive) {
        // Cards opened outside a live room go straight to the full profile page, and no dialog is
        // built.
        if (!fromLive) {
            OthersUserInfoActivity.start(activity, userInfo.getUid(), userInfo.isVerified(), false);
            return;
        }

        UserInfoCardDialog.UserInfoCardBuilder builder = new UserInfoCardDialog.UserInfoCardBuilder();
        builder.setFromLive(true);
        builder.setUserInfo(userInfo);
        // The width comes from a dimension resource. build() then wraps the builder into the
        // dialog's arguments before it is shown.
        builder.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.other_userInfo_dialog_width));

        builder.build().showInActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the no-title style to
        // apply.
        setStyle(STYLE_NO_TITLE, R.style.update_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UserInfoStatHelper.INSTANCE.reportCreateUserInfoCard();
        // Injection must run before resolveRole(), which reads liveModel.
        DI.inject(this);
        // Registration lets NotificationCenter deliver follow, report, manager, mute and push
        // callbacks to this card; onDestroy removes it.
        NotificationCenter.INSTANCE.addObserver(this);
        resolveRole();
        rootView = inflater.inflate(R.layout.layout_userinfo_card, container, false);
        headView = (LmjPortrait) rootView.findViewById(R.id.lmjHeadView);
        richFansView = (LmjPortrait) rootView.findViewById(R.id.lmj_richer_fans);
        followView = rootView.findViewById(R.id.rl_follow);
        // The builder may carry a null UserInfo. In that case nothing is bound or requested, and
        // the card keeps its layout defaults.
        UserInfoCardBuilder builder = getBuilder();
        userInfo = builder.getUserInfo();
        fromLive = builder.fromLive;

        headView.setOnClickListener(this);
        rootView.findViewById(R.id.rl_follow).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.tv_type).setOnClickListener(this);
        rootView.findViewById(R.id.tv_home_pager).setOnClickListener(this);

        livePushView = rootView.findViewById(R.id.layout_live_push);
        livePushView.setOnClickListener(this);
        pushSwitch = (ImageView) rootView.findViewById(R.id.iv_push_switch);

        // Set before bindUserInfo because the ROLE_MANAGER label branch reads it.
        isManager = userInfo != null && liveModel.isAdmin(userInfo.getUid());

        if (userInfo != null) {
            // 重新获取用户信息
            userModel.loadUserInfoForIndex(userInfo.getUid(), hashCode());
            // Binds the cached data so the card fills at once. getOthersInfoSuccess rebinds it
            // when the fresh copy arrives with this card's hashCode.
            bindUserInfo(userInfo);
        }
        return rootView;
    }

    /**
     * The host check comes first, so a host who is also in the admin list is treated as ROLE_HOST.
     */
    private void resolveRole() {
        if (liveModel.isHostLive()) {
            role = ROLE_HOST;
        } else if (liveModel.isAdmin(LoginSessionManager.getInstance().getUid())) {
            role = ROLE_MANAGER;
        } else {
            role = ROLE_VIEWER;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time so the card can only live in a BaseActivity subclass.
        if (!(activity instanceof BaseActivity)) {
            throw new RuntimeException(activity.toString() + " must extends BaseActivity");
        }
    }

    public UserInfoCardBuilder getBuilder() {
        // The cast assumes the dialog was created by UserInfoCardBuilder.build(), which stores
        // itself in this field.
        return (UserInfoCardBuilder) builder;
    }

    public void bindUserInfo(UserInfo userInfo) {
        // Late replies can arrive after the card is detached; without an activity, the
        // context-based view updates below cannot run.
        if (userInfo == null || getActivity() == null) {
            return;
        }

        this.userInfo = userInfo;

        // Anonymous sessions get no action button at all, so no options menu can be opened.
        if (Config.INSTANCE.isAnonymous()) {
            rootView.findViewById(R.id.tv_type).setVisibility(View.GONE);
        } else {
            // Host sees the manage label. A manager sees the report label for admins and the host,
            // and the manage label for everyone else. A viewer always sees report. This matches
            // the menus chosen in onClick.
            switch (role) {
                case ROLE_HOST:
                    ((TextView) rootView.findViewById(R.id.tv_type)).setText(R.string.UserInfo_manager);
                    break;
                case ROLE_MANAGER:
                    if (isManager || userInfo.getUid() == liveModel.getHostUid()) {
                        ((TextView) rootView.findViewById(R.id.tv_type)).setText(R.string.UserInfo_report);
                    } else {
                        ((TextView) rootView.findViewById(R.id.tv_type)).setText(R.string.UserInfo_manager);
                    }
                    break;
                case ROLE_VIEWER:
                    ((TextView) rootView.findViewById(R.id.tv_type)).setText(R.string.UserInfo_report);
                    break;
            }

        }

        // On the user's own card, following, actions and the home-page link are hidden. INVISIBLE
        // keeps the action button's space so the layout does not shift.
        if (userInfo.getUid() == LoginSessionManager.getInstance().getUid()) {
            followView.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_type).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.tv_home_pager).setVisibility(View.GONE);
        }

        headView.setImageResources(getActivity(), userInfo.getUid(), userInfo.getHeaderUrl(), userInfo.isVerified(), userInfo.getRole());

        // A topFanUid of 0 means there is no top fan to show.
        if (userInfo.topFanUid == 0) {
            richFansView.setVisibility(View.GONE);
        } else {
            richFansView.setVisibility(View.VISIBLE);
            richFansView.setImageResourcesForTopFans(getActivity(), userInfo.topFanHeaderUrl);
        }

        ((TextView) rootView.findViewById(R.id.tv_userInfoName)).setText(userInfo.getNick());
        ((TextView) rootView.findViewById(R.id.tv_MyFans)).setText(NumberFormatter.formatCount(getContext(), userInfo.getFansCount()));
        ((TextView) rootView.findViewById(R.id.tv_myFollow)).setText(NumberFormatter.formatCount(getContext(), userInfo.getIdolCount()));
        ((TextView) rootView.findViewById(R.id.tv_my_upVote)).setText(NumberFormatter.formatCount(getContext(), userInfo.getHotRate()));
        ((TextView) rootView.findViewById(R.id.tv_myid)).setText(String.format(getResources().getString(R.string.id_colon), userInfo.getUsername()));

        if (!userInfo.isVerified()) {
            rootView.findViewById(R.id.reasion).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.reasion).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_ver_resion)).setText(String.format(getResources().getString(R.string.cer_reason), userInfo.getVerifiedReason()));
        }
        // Sex 1 shows the boy icon and 2 shows the girl icon; any other value hides the icon.
        if (userInfo.getSex() == 1) {
            ((ImageView) rootView.findViewById(R.id.iv_my_sex)).setImageDrawable(getResources().getDrawable(R.drawable.sex_boy));
        } else if (userInfo.getSex() == 2) {
            ((ImageView) rootView.findViewById(R.id.iv_my_sex)).setImageDrawable(getResources().getDrawable(R.drawable.sex_girl));
        } else {
            rootView.findViewById(R.id.iv_my_sex).setVisibility(View.GONE);
        }

        if (TextHelper.isEmpty(userInfo.getSignature())) {
            rootView.findViewById(R.id.ll_user_signature_hint).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_userInfoIntro).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.ll_user_signature_hint).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_userInfoIntro).setVisibility(View.VISIBLE);
        }

        ((TextView) rootView.findViewById(R.id.tv_userInfoIntro)).setText(userInfo.getSignature());
        // updateFollowButton reads this.userInfo for the push state, which is why the field was
        // assigned at the top of this method.
        isFollowed = userInfo.isHasFollowed();
        updateFollowButton(isFollowed);
        liveId = liveModel.getLid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void cancelFollowSomeBodySuccess(long uid, int reqId) {
        // Matches on uid rather than reqId, so a cancel of this user's follow made from any screen
        // also updates the card.
        if (userInfo.getUid() == uid) {
            updateFollowButton(false);
            isFollowed = false;
        }
    }

    @Override
    public void cancelFollowSomeBodyFailed(long uid, int resCode, String resMsg, int reqId) {
        // The hashCode check limits error toasts to requests this card sent.
        if (hashCode() == reqId) {
            ToastUtil.showToast(getActivity(), resMsg);
        }
    }

    @Override
    public void followSomeBodySuccess(long uid, int reqId, String name) {
        if (uid == userInfo.getUid()) {
            // The push flag is set before updateFollowButton, so the push switch appears on for a
            // new follow.
            userInfo.setReceiveLivePush(true);
            updateFollowButton(true);
            isFollowed = true;
        }
    }

    /**
     * The live-push row exists only while followed, and its icon follows
     * userInfo.isReceiveLivePush. Callers must therefore keep userInfo current before calling
     * this.
     */
    public void updateFollowButton(boolean followed) {
        followView.setSelected(followed);
        if (followed) {
            ((TextView) rootView.findViewById(R.id.tv_follow)).setText(getString(R.string.feed_followed));
            ((ImageView) rootView.findViewById(R.id.iv_follow)).setImageResource(R.drawable.icon_followed_black);
            livePushView.setVisibility(View.VISIBLE);
            final int pushResId = userInfo.isReceiveLivePush() ? R.drawable.ic_push_on : R.drawable.ic_push_off;
            pushSwitch.setImageResource(pushResId);
        } else {
            ((TextView) rootView.findViewById(R.id.tv_follow)).setText(getString(R.string.feed_follow));
            ((ImageView) rootView.findViewById(R.id.iv_follow)).setImageResource(R.drawable.icon_follow_black);
            livePushView.setVisibility(View.GONE);
        }
    }

    @Override
    public void followSomeBodyFailed(long uid, String resMsg, int reqId, int resCode) {
        if (hashCode() == reqId) {
            ToastUtil.showToast(getActivity(), resMsg);
        }
    }

    @Override
    public void reportSuccess() {
        // Unlike the follow callbacks, there is no request-id check: any report success delivered
        // while the card is registered shows this toast.
        ToastUtil.showToast(getActivity(), getResources().getString(R.string.UserInfo_report_success));
    }

    @Override
    public void reportFailed(int resCode, String resMsg) {
        ToastUtil.showToast(getActivity(), resMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_myUserInfo_fansNum:
                FansListActivity.start(getActivity(), userInfo.getUid());
                break;
            case R.id.ll_myUserInfo_followNum:
                FollowListActivity.start(getActivity(), userInfo.getUid());
                break;
            case R.id.ll_myselfInfo_upVote:
                FansIntimacyActivity.start(getActivity(), userInfo.getUid());
                break;
            case R.id.rl_follow:
                // Unfollowing needs a confirmation. An OptionDialog carries option id 10006, which
                // onOptionSelected turns into cancelFollow.
                if (isFollowed) {
                    OptionDialog.Option cancelFollowOption = new OptionDialog.Option(10006, getResources().getString(R.string.btn_cancel_follow));
                    List<OptionDialog.Option> options = new ArrayList<>();
                    options.add(cancelFollowOption);
                    OptionDialog.Builder dlgBuilder = new OptionDialog.Builder();
                    dlgBuilder.setOptions(options);
                    dlgBuilder.setMessage(getResources().getString(R.string.cancel_follow_ignore_egg));
                    dlgBuilder.build().showInFragment(UserInfoCardDialog.this);
                } else {
                    if (fromLive)
                        LiveStatHelper.INSTANCE.reportUserInfoCardFollowed(liveModel.getLid());
                    // Following the host of the current live goes through followUserWithSource
                    // with the live id. Anyone else goes through the plain followUser call.
                    if (fromLive && userInfo.getUid() == liveModel.getHostUid()) {
                        //关注当前主播
                        userModel.followUserWithSource(userInfo.getUid(), liveModel.getLid(), hashCode(), CommonStatHelper.FollowFrom.INFO_CARD_DIALOG, 0);
                    } else {
                        userModel.followUser(userInfo.getUid(), hashCode(), CommonStatHelper.FollowFrom.INFO_CARD_DIALOG, 0);
                    }

                    if (fromLive && liveModel.isLinkUser(userInfo.getUid())) {
                        LiveStatHelper.INSTANCE.reportFollowLinkUser(userInfo.getUid());
                    }
                }
                break;
            case R.id.lmjHeadView:
                UserInfoStatHelper.INSTANCE.reportClickPortraitForBigPicture(UserInfoStatHelper.ForBigPicture.userCard.name());
                PhotoViewerDialog.Builder builder = new PhotoViewerDialog.Builder();
                builder.setPhotoData(userInfo.getHeaderUrl());
                PhotoViewerDialog dlg = builder.build();
                dlg.showInActivity(getActivity());
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_type:
                // Tapping the action button on your own card does nothing.
                if (userInfo.getUid() != LoginSessionManager.getInstance().getUid()) {
                    switch (role) {
                        case ROLE_HOST:
                            showHostOptions();
                            break;
                        case ROLE_MANAGER:
                            showManagerOptions();
                            break;
                        case ROLE_VIEWER:
                            showReportOptions();
                            break;
                    }
                }
                break;
            case R.id.layout_live_push:
                // Sends the opposite of the current push flag. userInfo is changed only in
                // onSetReceivePushSuccess, so a failed request leaves the switch as it was.
                final boolean isChecked = !userInfo.isReceiveLivePush();
                userModel.updateIdolPushStatus(hashCode(), userInfo.getUid(), isChecked, "INFO_CARD");
                break;
            case R.id.tv_home_pager:
                UserInfoStatHelper.INSTANCE.reportUserCardToUserActivity();
                OthersUserInfoActivity.start(getActivity(), userInfo.getUid(), userInfo.isVerified(), true);
                break;
            default:
        }
    }

    /**
     * For the host, it offers the live-snapshot and words-snapshot reports with the reason
     * message. For anyone else, it offers a single report-user option with a confirm message.
     */
    private void showReportOptions() {
        OptionDialog.Builder builder = new OptionDialog.Builder();
        OptionDialog.Option reportLive = new OptionDialog.Option(REPORT_LIVE_TYPE, getResources().getString(R.string.report_host_live));
        OptionDialog.Option reportWords = new OptionDialog.Option(REPORT_WORDS_TYPE, getResources().getString(R.string.report_host_words));
        OptionDialog.Option reportOption = new OptionDialog.Option(REPORT_USER_TYPE, getResources().getString(R.string.UserInfo_report));
        List<OptionDialog.Option> options = new ArrayList<>();

        //如果举报主播的话，显示两个选项：举报当前直播和举报当前说的话
        if (userInfo.getUid() == liveModel.getHostUid()) {
            builder.setMessage(getResources().getString(R.string.report_reason));
            options.add(reportLive);
            options.add(reportWords);
        } else {
            builder.setMessage(getResources().getString(R.string.report_confirm));
            options.add(reportOption);
        }
        builder.setOptions(options);
        builder.build().showInFragment(UserInfoCardDialog.this);
    }

    /**
     * The set or cancel manager option is always listed first. The mute-once and mute-forever
     * options are added only while the target is not muted forever.
     */
    private void showHostOptions() {
        List<OptionDialog.Option> options = new ArrayList<>();
        boolean isMuted = liveModel.isMutedGuest(userInfo.getUid());
        OptionDialog.Option forbidOnceOption = new OptionDialog.Option(
                FORBID_ONCE_TYPE,
                isMuted ? getResources().getString(R.string.host_forbidden_once_already) : getResources().getString(R.string.UserInfo_forbidden_once)
        );
        // When the guest is already muted, the option label switches to the already-muted text and
        // enabled takes the isMuted value.
        forbidOnceOption.enabled = isMuted;

        OptionDialog.Option forbidForeverOption = new OptionDialog.Option(
                FORBID_FOREVER_TYPE,
                getResources().getString(R.string.UserInfo_forbidden_forever)
        );
        OptionDialog.Option setManagerOption;

        if (isManager) {
            setManagerOption = new OptionDialog.Option(SET_MANAGER_TYPE, getResources().getString(R.string.UserInfo_cancel_set_manager));
        } else {
            setManagerOption = new OptionDialog.Option(SET_MANAGER_TYPE, getResources().getString(R.string.UserInfo_set_manager));
            // Only the set-manager form carries a hint; the cancel form has none.
            setManagerOption.hint = getResources().getString(R.string.UserInfo_set_manager_hint);
        }
        options.add(setManagerOption);

        if (!liveModel.isMutedForever(userInfo.getUid())) {
            options.add(forbidOnceOption);
            options.add(forbidForeverOption);
        }

        OptionDialog.Builder builder = new OptionDialog.Builder();
        builder.setOptions(options);
        builder.build().showInFragment(UserInfoCardDialog.this);
    }

    /**
     * A manager looking at the host falls back to the report menu. For another admin, only report
     * is offered. For an ordinary user, mute-once comes before report.
     */
    private void showManagerOptions() {
        if (userInfo.getUid() != liveModel.getHostUid()) {
            List<OptionDialog.Option> options = new ArrayList<>();
            if (!isManager) {
                boolean restricted = liveModel.isRestricted(userInfo.getUid());
                OptionDialog.Option forbidOnceOption = new OptionDialog.Option(
                        FORBID_ONCE_TYPE,
                        restricted ? getResources().getString(R.string.admin_forbidden_once_already) : getResources().getString(R.string.UserInfo_forbidden_once)
                );
                forbidOnceOption.enabled = restricted;
                options.add(forbidOnceOption);
            }
            OptionDialog.Option reportOption = new OptionDialog.Option(
                    REPORT_USER_TYPE,
                    getResources().getString(R.string.UserInfo_report)
            );
            options.add(reportOption);
            OptionDialog.Builder builder = new OptionDialog.Builder();
            builder.setOptions(options);
            builder.build().showInFragment(UserInfoCardDialog.this);
        } else {
            showReportOptions();
        }
    }

    @Override
    public void ReportLiveSuccess() {
        ToastUtil.showToast(getActivity(), getResources().getString(R.string.UserInfo_report_success));
    }

    @Override
    public void ReportLiveFailed(String resMsg) {
        ToastUtil.showToast(getActivity(), resMsg);
    }

    @Override
    public void getOthersInfoSuccess(UserInfo userInfo, int reqId) {
        // Only the reply to this card's own loadUserInfoForIndex request rebinds the card.
        if (hashCode() == reqId) {
            bindUserInfo(userInfo);
        }
    }

    @Override
    public void getOthersInfoFailed(int resCode, String resMsg, int reqId) {
        if (hashCode() == reqId) {
            ToastUtil.showToast(getContext(), resMsg);
        }
    }

    @Override
    public void onOptionSelected(int code, OptionDialog.Option option) {
        if (option != null) {
            // The mute options open a ConfirmDialog whose request code equals the option id, so
            // onConfirm can switch on it. The report and manager options act at once.
            switch (option.id) {
                case FORBID_ONCE_TYPE: {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                    builder.setTargetRequestCode(FORBID_ONCE_TYPE);
                    builder.setTitle(getResources().getString(R.string.forbidden_once_confirm));
                    builder.build().showInFragment(UserInfoCardDialog.this);
                    break;
                }
                case FORBID_FOREVER_TYPE: {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                    builder.setTargetRequestCode(FORBID_FOREVER_TYPE);
                    builder.setTitle(String.format(getResources().getString(R.string.UserInfo_forbidden_forever_hint), userInfo.getNick()));
                    builder.build().showInFragment(UserInfoCardDialog.this);
                    break;
                }
                case REPORT_WORDS_TYPE:
                    // Snapshot reports are handed to whichever observer NotificationCenter returns
                    // for ReportWithLiveSnapshot, tagged with the matching snapshot code.
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ReportWithLiveSnapshot.class)
                            .reportWithLiveSnapshot(REPORT_WORDS_SNAPSHOT_CODE);
                    break;
                case REPORT_LIVE_TYPE:
                    NotificationCenter.INSTANCE.getObserver(LiveCallbacks.ReportWithLiveSnapshot.class)
                            .reportWithLiveSnapshot(REPORT_LIVE_SNAPSHOT_CODE);
                    break;
                case REPORT_USER_TYPE:
                    // Reports the user with an empty reason string.
                    userModel.reportUser(userInfo.getUid(), "");
                    break;
                case SET_MANAGER_TYPE:
                    // Toggles on the current isManager value. The cancel path passes the INFO_CARD
                    // source.
                    if (isManager) {
                        liveModel.cancelManager(userInfo.getUid(), "INFO_CARD");
                    } else {
                        liveModel.setManager(userInfo.getUid());
                    }
                    break;
                case 10006:
                    userModel.cancelFollow(userInfo.getUid(), hashCode(), CommonStatHelper.FollowFrom.INFO_CARD_DIALOG);
                    break;
                default:
            }
        }
    }

    @Override
    public void OnLiveEndClearWindow() {
        // Only cards opened inside a live room close when the live ends.
        if (fromLive) {
            dismiss();
        }
    }

    /**
     * Carries the UserInfo and fromLive flag from openCard to onCreateView; build() attaches it to
     * the dialog.
     */
    public static class UserInfoCardBuilder extends BaseDialog.Builder {
        private UserInfo userInfo;
        private boolean fromLive;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public UserInfoCardBuilder setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public boolean isFromLive() {
            return fromLive;
        }

        public UserInfoCardBuilder setFromLive(boolean fromLive) {
            this.fromLive = fromLive;
            return this;
        }

        public UserInfoCardDialog build() {
            final UserInfoCardDialog dialog = new UserInfoCardDialog();
            // getBuilder() reads this field; the same builder also goes into the arguments under
            // "bundleBuilder".
            dialog.builder = this;
            Bundle bundle = new Bundle();
            // putSerializable requires the builder, and everything it holds, to be Serializable.
            bundle.putSerializable("bundleBuilder", dialog.builder);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    @Override
    public void onSetReceivePushSuccess(int requestCode, boolean isChecked, long uid) {
        // isAdded guards against touching views and getActivity after detach.
        // updateFollowButton(true) is passed because the push row is shown only for followed
        // users.
        if (requestCode == hashCode() && isAdded()) {
            userInfo.setReceiveLivePush(isChecked);
            updateFollowButton(true);
            ToastUtil.showLivePushState(getActivity(), isChecked);
        }
    }

    @Override
    public void onSetReceivePushFailed(int requestCode, int errorCode, String errorMessage) {

    }

    @Override
    public void onConfirm(int requestCode, Object data) {
        // The statistics are sent only when the live's elapsed time is strictly above
        // LIVE_DURATION_THRESHOLD (5000 sends nothing, 5001 does). The forbid call itself always
        // runs.
        switch (requestCode) {
            case FORBID_ONCE_TYPE:
                final long duration = liveModel.getLiveElapsedTime();
                if (duration > LIVE_DURATION_THRESHOLD) {
                    // A host logs the mute once by live id; a manager logs it by the target's uid.
                    if (liveModel.isHostLive()) {
                        LiveStatHelper.INSTANCE.reportForbiddenTalkOnce(liveModel.getLid());
                    } else {
                        LiveStatHelper.INSTANCE.reportForbidChat(userInfo.getUid());
                    }
                }

                liveModel.forbidGuestTalk(userInfo.getUid());

                break;
            case FORBID_FOREVER_TYPE:
                final long duration2 = liveModel.getLiveElapsedTime();
                if (duration2 > LIVE_DURATION_THRESHOLD) {
                    LiveStatHelper.INSTANCE.reportForbiddenTalkForever(liveModel.getLid());
                }
                liveModel.forbidGuestTalkForever(userInfo.getUid());

                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void anonymousLogin(int requestCode, String tip) {
        // When this card's request needs a login, a login dialog opens, showing the tip and
        // whether the live is valid.
        if (requestCode == hashCode()) {
            WXEntryActivity.launchAsDialog(getContext(), liveModel.isLiveValid(), tip);
        }
    }

    @Override
    public void cancelManagerSuccess(AdministratorResponse r) {
        // Only status 1 refreshes isManager and shows the success toast; null and other statuses
        // are ignored. isManager is re-read from liveModel rather than set to false.
        if (r != null && r.status == 1) {
            isManager = liveModel.isAdmin(userInfo.getUid());
            ToastUtil.showToast(getActivity(), R.string.UserInfo_cancelManager_success);
        }
    }

    @Override
    public void cancelManagerFailed(int resCode, String resMsg) {
        ToastUtil.showToast(getActivity(), resMsg);
    }

    @Override
    public void setManagerSuccess(AdministratorResponse r) {
        if (r != null) {
            // Status 1 refreshes isManager and shows success; status 2 shows the limit message;
            // other statuses do nothing.
            if (r.status == 1) {
                isManager = liveModel.isAdmin(userInfo.getUid());
                ToastUtil.showToast(getActivity(), R.string.UserInfo_setManager_success);
            } else if (r.status == 2) {
                ToastUtil.showToast(getActivity(), R.string.UserInfo_setManager_limit);
            }
        }
    }

    @Override
    public void setManagerFailed(int e, String eStr) {
        ToastUtil.showToast(getActivity(), eStr);
    }

    @Override
    public void onForbiddenSomebodySpeakFailed(int resCode, String resMsg) {
        // Mute results carry no request id, so every mute reply delivered while the card is
        // registered shows a toast.
        ToastUtil.showToast(getContext(), resMsg);
    }

    @Override
    public void onForbiddenSomebodySpeakSuccess() {
        ToastUtil.showToast(getContext(), R.string.forbidden_success);
    }
}
