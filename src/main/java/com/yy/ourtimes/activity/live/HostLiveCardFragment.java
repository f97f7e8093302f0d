/*
 * Shows the live host's portrait, nickname, online guest count and follow button, reading
 * everything from the injected LiveModel. refreshAll rebinds all three parts when the view is
 * built, when a room is joined and when a live is recovered, while onOnlineCountChanged updates
 * only the count. applyEggStyle can arm a pending "egg" state; a later successful follow of the
 * host then shows a surprise photo dialog once and keeps the returned name, so that a later
 * unfollow can be reported against it. When attached to a WatchLiveActivity, the fragment stores
 * itself in that activity's hostCardFragment field.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.ShareBaseFragment;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.dialog.HostEggDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.live.LocalFollowedHostDataMgr;
import com.yy.ourtimes.model.share.ShareModel;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LmjPortrait;
import com.yy.ourtimes.widget.PopupWindow.SharePopupWindow;

/**
 * The fragment to show the basic information of the host in a live.
 */
public class HostLiveCardFragment extends ShareBaseFragment
        implements LiveCallbacks.LiveNetworkStatus, LiveCallbacks.LiveRoom, LiveCallbacks.OnlineCount,
        NoticeCallback.ThemeBadgeUpdate,
        UserInfoCallback.CancelFollowSomeBody,
        UserInfoCallback.FollowSomeBody {

    private static final String TAG = "HostLiveCard";
    @InjectBean
    UserModel userModel;
    @InjectBean
    LiveModel liveModel;

    View followView;
    @InjectBean
    private ShareModel shareModel;
    private LmjPortrait portrait;
    private TextView nicknameView;
    private TextView onlineCountView;
    private View rootView;
    private SharePopupWindow sharePopupWindow;
    private String followNickname = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_host_live_card, container, false);
        portrait = (LmjPortrait) rootView.findViewById(R.id.iv_portrait);
        nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
        onlineCountView = (TextView) rootView.findViewById(R.id.tv_online_count);
        followView = rootView.findViewById(R.id.tv_follow);
        // Each of the three listeners receives this fragment: the root view gets a click and a
        // long-click listener, and the follow view gets its own click listener.
        HostLiveCardRetryClickListener callback = new HostLiveCardRetryClickListener(this);
        rootView.setOnClickListener(callback);
        HostLiveCardLongClickListener longClickListener = new HostLiveCardLongClickListener(this);
        rootView.setOnLongClickListener(longClickListener);
        HostLiveCardFollowClickListener listener = new HostLiveCardFollowClickListener(this);
        followView.setOnClickListener(listener);
        // refreshAll writes into the views found above, so it must run after the findViewById
        // calls.
        refreshAll();
        sharePopupWindow = new SharePopupWindow(getActivity());
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The fragment registers itself only with a WatchLiveActivity; with any other host
        // activity nothing is stored.
        if (context instanceof WatchLiveActivity) {
            ((WatchLiveActivity) context).hostCardFragment = this;
        }
    }

    public void setNickname(String nickname) {
        nicknameView.setText(nickname);
    }

    public void bindUserInfo(UserInfo info) {
        if (info != null) {
            setPortrait(info.getHeaderUrl(), info.getUid(), info.isVerified(), info.getRole());
            setNickname(info.getNick());
        }
    }

    public void setPortrait(String portraitUrl, long _uid, boolean isv, int role) {
        portrait.setImageResources(getActivity(), _uid, portraitUrl, isv, role);
    }

    public void onStatusChanged(int status) {

    }

    public void onRoomNotice(int roomId, String anchor) {
    }

    final void openHostCard() {
        // The cast requires the hosting activity to be a BaseActivity, and the card is opened for
        // whatever host user LiveModel currently holds.
        UserInfoCardDialog.openCard((BaseActivity) getActivity(), liveModel.getHostUser(), true);
    }

    /**
     * Refresh data by liveModel info and update to controls.
     */
    private void refreshAll() {
        bindUserInfo(liveModel.getHostUser());
        updateOnlineCount();
        updateFollowButton();
    }

    private void updateOnlineCount() {
        int onlineCount = liveModel.getGuestCount();

        // A guest count of -1 is shown as 0 only when isHostLive is true; otherwise -1 is passed
        // on to the formatter unchanged.
        if (onlineCount == -1 && liveModel.isHostLive()) {
            onlineCount = 0;
        }

        final Context context = getContext();
        // The two numeric thresholds evaluate to 10000 and 1000000, and how they shape the text is
        // up to TextHelper.formatCount.
        final String formatted = TextHelper.formatCount(onlineCount, 10 * 1000, 100 * 10 * 1000, 1, true);
        onlineCountView.setText(context.getString(R.string.feed_guest_count, formatted));
    }

    @Override
    public void onJoinRoomSuccess(boolean isHostHangup) {
        // Clearing the saved egg name on every join means a later unfollow report can only use a
        // name received in the current room.
        followNickname = "";
        refreshAll();
    }

    private void updateFollowButton() {
        // The button is hidden if either check is true; otherwise it is shown and enabled again,
        // which undoes any earlier disabled state.
        if (liveModel.isHostLive() || liveModel.isFollowed()) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
            followView.setEnabled(true);
        }
    }

    @Override
    public void onJoinRoomFailure(int resionCode, String desc) {

    }

    final String getNoNetworkTips() {
        return getString(R.string.live_no_network_tips);
    }

    @Override
    public void onOnlineCountChanged() {
        updateOnlineCount();
    }

    @Override
    public void onBadNetwork() {

    }

    @Override
    public void onGoodNetwork() {

    }

    @Override
    public void onNetworkBroken() {

    }

    @Override
    public void onRecoverLiveSuccess() {
        refreshAll();
    }

    @Override
    public void onRecoverLiveFailure(String desc) {

    }

    @Override
    public void followSomeBodySuccess(long sharedUid, int source, String name) {
        // Results for any uid other than the current host are ignored.
        if (sharedUid == liveModel.getHostUid()) { // host
            // The egg dialog needs three things: a non-empty name, an armed egg state, and a
            // follow button that is disabled at that moment. Clearing the pending flag and
            // restoring the plain background means it shows at most once per arming.
            if (!TextUtils.isEmpty(name) && eggFollowPending && !followView.isEnabled()) {
                new HostEggDialog.Builder().setPhotoData(name)
                        .setChannel(HostEggDialog.FOLLOW_EGG)
                        .build()
                        .showInActivity(getActivity());
                LiveStatHelper.INSTANCE.reportSeeSurprisePhoto("FOLLOW", name);
                followNickname = name;
                followView.setBackgroundResource(R.drawable.bg_live_card_follow);
                eggFollowPending = false;
            }
            // Any successful follow of the host hides the button, whether or not the egg dialog
            // was shown.
            followView.setVisibility(View.GONE);
        }
    }

    @Override
    public void followSomeBodyFailed(long sharedUid, String name, int source, int resCode) {
        if (sharedUid == liveModel.getHostUid()) { // host
            // The name argument is shown as the toast text, and the button is enabled again so the
            // follow can be retried.
            ToastUtil.showToast(getContext(), name);
            followView.setEnabled(true);
        }
    }

    @Override
    public void onThemeBadgeUpdate() {
        // portrait is still null before onCreateView, so badge updates that arrive earlier are
        // skipped.
        if (portrait != null) {
            portrait.setThemeBadge(liveModel.getHostUid());
        }
    }

    /**
     * Set to true by applyEggStyle and cleared either when the egg dialog is shown or when the egg
     * style is not applied.
     */
    boolean eggFollowPending = false;

    public void applyEggStyle(boolean eggEnabled) {
        // Button visibility is settled first; the checks below then choose only the background and
        // the pending flag.
        updateFollowButton();
        // The plain style is used if LiveModel reports a follow, or the local record shows the
        // logged-in uid already following this host uid, or eggs are disabled; otherwise the egg
        // is armed and its entry view is reported.
        if (liveModel.isFollowed() || LocalFollowedHostDataMgr.INSTANCE.isFollowed(LoginSessionManager.getInstance().getUid(), liveModel.getHostUid())
                || !eggEnabled) {
            eggFollowPending = false;
            followView.setBackgroundResource(R.drawable.bg_live_card_follow);
        } else {
            eggFollowPending = true;
            LiveStatHelper.INSTANCE.reportSeeSurpriseEntry("FOLLOW");
            followView.setBackgroundResource(R.drawable.follow_with_egg_bg);
        }
    }

    @Override
    public void cancelFollowSomeBodySuccess(long sharedUid, int source) {
        // The unfollow is reported only when an egg photo was shown for a follow in this room,
        // since followNickname is set only in that case.
        if (!TextUtils.isEmpty(followNickname)) {
            LiveStatHelper.INSTANCE.reportCancelFollowAfterSurprisePhoto(followNickname);
        }
    }

    @Override
    public void cancelFollowSomeBodyFailed(long sharedUid, int source, String name, int resCode) {

    }
}
