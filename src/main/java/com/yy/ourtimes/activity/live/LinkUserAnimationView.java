/*
 * Plays the link-user animation on the host side: the user's portrait, nickname and rank, plus a
 * countdown from 5 on a text view. If the user is the logged-in user, an animated ring is also
 * shown. startAnimation first resets any previous run; when the countdown ends the whole view
 * hides and the end listener is called. reset hides everything too but does not call the listener,
 * so the listener sees only countdowns that run to the end.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.widget.CountDownHelper;
import com.yy.ourtimes.widget.LmjPortrait;

/**
 * 影音直播主播端连麦动画
 */
public class LinkUserAnimationView extends RelativeLayout
        implements CountDownHelper.OnCountDownEndListener {
    private static final String TAG = "LiveLinkAnimation";

    public interface OnLinkUserAnimationEndListener {
        public void onLinkUserAnimationEnd();
    }

    /**
     * A single optional listener; null means the end of the countdown is not reported.
     */
    private OnLinkUserAnimationEndListener linkUserAnimationListener;

    public void setLinkUserAnimationListener(OnLinkUserAnimationEndListener linkUserAnimationListener) {
        this.linkUserAnimationListener = linkUserAnimationListener;
    }

    private LmjPortrait mLmjPortrait;
    private TextView mTvNickName;
    private TextView mRankView;

    private ImageView mPortraitRing;

    private TextView mTvCountDown;
    private View mLayoutCountDown;

    /**
     * Non-null only while a countdown is in progress; cleared in reset and in onCountDownEnd.
     */
    private CountDownHelper countDownAnimation;

    @InjectBean
    private LiveModel mLiveModel;

    public LinkUserAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public LinkUserAnimationView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    private void initView(Context context) {
        if (isInEditMode()) {
            return;
        }

        DI.inject(this);
        inflate(context, R.layout.view_link_user_animation, LinkUserAnimationView.this);
        mLmjPortrait = (LmjPortrait) findViewById(R.id.iv_portrait);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvCountDown = (TextView) findViewById(R.id.tv_count_down);
        mLayoutCountDown = findViewById(R.id.layout_count_down);
        mRankView = (TextView) findViewById(R.id.tv_rank);
        mPortraitRing = (ImageView) findViewById(R.id.iv_portrait_ring);
    }

    public void reset() {
        Logger.info(TAG, "reset animation");

        setVisibility(GONE);
        // Any running countdown is cancelled and the reference dropped before the views are
        // hidden.
        if (countDownAnimation != null) {
            countDownAnimation.cancelCountDown();
            countDownAnimation = null;
        }

        // The cast assumes the ring image view's drawable is an AnimationDrawable, as set in the
        // layout.
        AnimationDrawable ring = (AnimationDrawable) mPortraitRing.getDrawable();
        ring.stop();
        mPortraitRing.setVisibility(GONE);

        mLayoutCountDown.setVisibility(GONE);
    }

    public void startAnimation(UserInfo userInfo) {
        // Resetting first stops a previous countdown and ring, so two runs never overlap.
        reset();

        setVisibility(VISIBLE);
        bindUser(userInfo);

        // The ring animation is shown only when the linked user is the logged-in user.
        if (userInfo.getUid() == LoginSessionManager.getInstance().getUid()) {
            mPortraitRing.setVisibility(VISIBLE);
            AnimationDrawable ring = (AnimationDrawable) mPortraitRing.getDrawable();
            ring.start();
        }
    }

    private void bindUser(UserInfo userInfo) {
        Logger.info(TAG, "start start count down animation");

        mLmjPortrait.setImageResources(userInfo.getUid(), userInfo.getHeaderUrl(), userInfo.isVerified(), userInfo.getRole());
        mTvNickName.setText(userInfo.getNick());

        // Same rule as the rank label elsewhere: only ranks 1 to 50 are shown, and any other value
        // hides the label but keeps its space.
        int rank = mLiveModel.getUserRank(userInfo.getUid());
        if (rank > 0 && rank <= 50) {
            mRankView.setVisibility(VISIBLE);
            mRankView.setText(String.format("No.%d", rank));
        } else {
            mRankView.setVisibility(INVISIBLE);
        }

        mLayoutCountDown.setVisibility(VISIBLE);
        // Reached with a null helper after reset, but a direct call on a live countdown cancels it
        // before it is replaced.
        if (countDownAnimation != null) {
            countDownAnimation.cancelCountDown();
        }
        // Counts down from 5 on mTvCountDown, and this view is registered to receive the end
        // callback.
        countDownAnimation = new CountDownHelper(mTvCountDown, 5);
        countDownAnimation.setListener(LinkUserAnimationView.this);
        countDownAnimation.startCountDown();
    }

    @Override
    public void onCountDownEnd(CountDownHelper sender) {
        Logger.info(TAG, "on animation end");

        // The helper reference is dropped first, and the listener is called only after every view
        // has been hidden.
        countDownAnimation = null;
        mLayoutCountDown.setVisibility(GONE);
        setVisibility(GONE);
        AnimationDrawable ring = (AnimationDrawable) mPortraitRing.getDrawable();
        ring.stop();
        mPortraitRing.setVisibility(GONE);

        if (linkUserAnimationListener != null) {
            linkUserAnimationListener.onLinkUserAnimationEnd();
        }
    }
}
