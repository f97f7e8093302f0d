/*
 * A card for the user currently linked to the host, drawn from the injected LiveModel. It switches
 * a ViewAnimator between an empty child and a content child holding the nickname, portrait and
 * verified mark. The card is rebuilt on room join, live recovery, link cancel, kick and link
 * failure. onAttach requires the activity to implement LinkAnimationDispatcher and passes it this
 * fragment as the link-animation end listener. Tapping the card opens the linked user's info card
 * when the network is available.
 */
package com.yy.ourtimes.activity.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;

/**
 * 影音直播主播端连麦用户信息卡
 */
public class LinkUserCardFragment extends BaseFragment
        implements LinkUserAnimationView.OnLinkUserAnimationEndListener, LiveCallbacks.LiveHost,
        LiveCallbacks.LiveLinkUser, LiveCallbacks.LiveNetworkStatus,
        LiveCallbacks.LiveRoom {

    /**
     * These are child indices in va_link_card, so their order must match the child order in the
     * layout.
     */
    private final static int VIEW_EMPTY = 0;
    private final static int VIEW_CONTENT = 1;

    private ViewAnimator cardAnimator;
    private ImageView portraitView;
    private TextView nicknameView;
    private View verifiedView;

    @InjectBean
    private LiveModel liveModel;

    /**
     * Starts as good and is overwritten by the three network callbacks below.
     */
    private NetworkStatus networkStatus = NetworkStatus.NETWORK_GOOD;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host activity that does not implement LinkAnimationDispatcher fails at attach time
        // with a ClassCastException that names the activity.
        try {
            LinkAnimationDispatcher linkAnimationDispatcher =
                    (LinkAnimationDispatcher) activity;
            linkAnimationDispatcher.setLinkAnimationListener(LinkUserCardFragment.this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement LinkAnimationDispatcher");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_link_user_card, container, false);
        cardAnimator = (ViewAnimator) view.findViewById(R.id.va_link_card);
        portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
        verifiedView = view.findViewById(R.id.iv_verified);

        View linkUser = view.findViewById(R.id.ll_link_user);
        // The click listener receives this fragment; the card is filled once here, after its views
        // are found.
        linkUser.setOnClickListener(new LinkUserCardRefreshClickListener(this));
        refreshCard();

        return view;
    }

    @Override
    public void onBadNetwork() {
        networkStatus = NetworkStatus.NETWORK_BAD;
    }

    @Override
    public void onGoodNetwork() {
        networkStatus = NetworkStatus.NETWORK_GOOD;
    }

    @Override
    public void onNetworkBroken() {
        networkStatus = NetworkStatus.NETWORK_BROKEN;
    }

    @Override
    public void onRecoverLiveSuccess() {
        refreshCard();
    }

    @Override
    public void onRecoverLiveFailure(String desc) {

    }

    final void openUserCard() {
        // Without a network connection, only the no-network toast is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            UserInfo linkUser = liveModel.getLinkUser();
            // A uid of 0 means no user is linked, and a linked uid equal to LiveModel's own uid
            // opens nothing either.
            if (linkUser.getUid() != 0L && linkUser.getUid() != liveModel.getUid()) {
                UserInfoCardDialog.openCard((BaseActivity) getActivity(),
                        linkUser, true);
            }
        } else {
            ToastUtil.showToast(getActivity(), getNoNetworkTips());
        }
    }

    private void refreshCard() {
        Logger.info("Live", "live update data");
        UserInfo linkUser = liveModel.getLinkUser();
        // A uid of 0 shows the empty child; any other uid fills in and shows the content child.
        if (linkUser.getUid() == 0) {
            cardAnimator.setDisplayedChild(VIEW_EMPTY);
        } else {
            String nick = linkUser.getNick();
            // When TextHelper.isEmpty reports the nickname as empty, blank text is set in its
            // place.
            if (TextHelper.isEmpty(nick)) {
                nick = "";
            }

            nicknameView.setText(nick);
            ImageLoader.loadPortraitImage(LinkUserCardFragment.this, linkUser.getHeaderUrl(), portraitView);
            cardAnimator.setDisplayedChild(VIEW_CONTENT);

            // The verified mark uses GONE, not INVISIBLE, so no space is kept for it.
            if (linkUser.isVerified()) {
                this.verifiedView.setVisibility(View.VISIBLE);
            } else {
                this.verifiedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onJoinRoomSuccess(boolean isHostHangup) {
        refreshCard();
    }

    @Override
    public void onJoinRoomFailure(int resionCode, String desc) {

    }

    @Override
    public void onLinkUserCancel() {
        refreshCard();
    }

    @Override
    public void onLinkUserKicked() {
        refreshCard();
    }

    /**
     * A successful link does not refresh the card here.
     */
    @Override
    public void onLinkSuccess(UserInfo linkUser, boolean isShowDelay) {

    }

    @Override
    public void onLinkFailure(String desc) {
        refreshCard();
    }

    @Override
    public void onLinkUserAnimationEnd() {

    }

    /**
     * Implemented by the hosting activity to receive the link animation listener.
     */
    public interface LinkAnimationDispatcher {
        public void setLinkAnimationListener(LinkUserAnimationView.OnLinkUserAnimationEndListener listener);
    }
	
	private String getNoNetworkTips() {
        return getString(R.string.live_no_network_tips);
    }
}
