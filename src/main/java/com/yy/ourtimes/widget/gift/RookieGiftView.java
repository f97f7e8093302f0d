/*
 * Plays a gift-box opening sequence. play stores the gift and the screen point to fly to, resets
 * the children to their start state, fills in the texts and static icon, and then zooms the whole
 * view up into place. Each step's animation gets a listener object, or a delayed task, that holds
 * this view. playShakeAnimation, playRotateAnimation, playGiftAnimation, showResultText and
 * flyGiftAway are package-visible, as are mGift, mIvGift, mViewCap and mListener. Playing the gift
 * step also starts the box fade at the same time and posts a task 1000 ms later.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle.RxLifecycle;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.util.DisplayUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RookieGiftView extends FrameLayout {

    private static final String TAG = "RookieGiftView";

    /**
     * Durations in milliseconds. SHOW_GIFT_RESULT_DURATION is used both as the delay before
     * RookieDelayTask and as the result text's fade-in length.
     */
    private static final int STRETCH_DURATION = 300;
    private static final int ZOOM_IN_UP_DURATION = 500;
    private static final int OPEN_CAP_DURATION = 500;
    private static final int SHOW_GIFT_DURATION = 3800;
    private static final int SHOW_GIFT_RESULT_DURATION = 1000;
    private static final int FLY_GIFT_DURATION = 1000;
    private static final int BOX_DISMISS_DURATION = 3000;

    /**
     * DecelerateInterpolator holds no running state, so one static instance can serve every view.
     */
    private static final DecelerateInterpolator sDecelerator = new DecelerateInterpolator();

    /**
     * Target point in screen coordinates, set by play and compared with getLocationOnScreen in
     * flyGiftAway.
     */
    private float mFlyToX;
    private float mFlyToY;

    Gift mGift;

    private ImageView mViewLight;
    ImageView mIvGift;
    private TextView mTvGiftCount;
    private TextView mTvGiftResult;
    private View mViewBox;
    View mViewCap;
    private View mLayoutGift;
    OnAnimationEndListener mListener;

    public RookieGiftView(Context context) {
        super(context);
        initViews(context);
    }

    public RookieGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RookieGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_rookie_gift_view, this);
        mViewCap = findViewById(R.id.iv_cap);
        mViewLight = (ImageView) findViewById(R.id.iv_light);
        mLayoutGift = findViewById(R.id.layout_gift_with_text);
        mViewBox = findViewById(R.id.iv_box);

        mTvGiftCount = (TextView) findViewById(R.id.tv_gift_count);
        mTvGiftResult = (TextView) findViewById(R.id.tv_gift_result);
        mIvGift = (ImageView) findViewById(R.id.iv_gift);
    }

    //开始缩放+向上移动
    private void playEnterAnimation(View view) {
        AnimatorSet enterAnimation = new AnimatorSet();

        // Three keyframes over 500 ms. Alpha reaches 1 at the midpoint and then holds. Scale goes
        // 0.1, then 0.475, then 1. translationY starts 200 px low, overshoots to 170 px high at
        // the midpoint, and settles at 0.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.f, 1f, 1f);
        ObjectAnimator fadeInX = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.475f, 1f);
        ObjectAnimator fadeInY = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.475f, 1f);

        ObjectAnimator translateUp = ObjectAnimator.ofFloat(view, "translationY", 200, -170, 0f);

        enterAnimation.playTogether(fadeIn, fadeInX, fadeInY, translateUp);
        enterAnimation.setDuration(ZOOM_IN_UP_DURATION);
        enterAnimation.addListener(new RookieViewRemoveListener(this, view));
        enterAnimation.start();
    }

    //横向拉伸、纵向压缩，来回抖动
    final void playShakeAnimation(final View view) {
        // Single-value holders animate from the current scale to 1.2 wide and 0.8 tall. Three
        // reverse repeats give four 300 ms runs, 1200 ms in all, and since the last run is
        // reversed the view ends at its starting scale.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, .8f);
        ObjectAnimator diff = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        diff.setRepeatCount(3);
        diff.setRepeatMode(ObjectAnimator.REVERSE);
        diff.setInterpolator(sDecelerator);
        diff.setDuration(STRETCH_DURATION);

        final AnimatorSet animates = new AnimatorSet();
        animates.play(diff);
        animates.addListener(new RookieCapEndListener(this));
        animates.start();
    }

    //播放光效，同时旋转并移动支点
    final void playRotateAnimation(final View view) {
        playLightAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        // Rotates the view to 50 degrees over 500 ms while pivotY moves 200 to 380 and pivotX
        // moves 580 to 170. The pivots are raw pixels, so the hinge point does not scale with
        // density.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 0f, 25f, 50f);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "pivotY", 200, 380);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "pivotX", 580, 170);
        animatorSet.playTogether(rotate, translateX, translateY);
        animatorSet.addListener(new RookieShowEndListener(this));
        animatorSet.setDuration(OPEN_CAP_DURATION);
        animatorSet.start();
    }

    private void playLightAnimation() {
        mViewLight.setVisibility(VISIBLE);
        ((AnimationDrawable) mViewLight.getDrawable()).start();
    }

    //显示礼物并开始动画
    final void playGiftAnimation() {
        mIvGift.setVisibility(VISIBLE);
        mLayoutGift.setVisibility(VISIBLE);
        loadGiftFrames();

        AnimatorSet animatorSet = new AnimatorSet();
        // Five keyframes spread over 3800 ms. In the first quarter (950 ms) the layout rises from
        // 200 to -100 and grows from 0 to full scale and opacity. It holds for the rest of the
        // time.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(mLayoutGift, "translationY", 200.f, -100f, -100f, -100f, -100f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mLayoutGift, "alpha", 0.f, 1f, 1f, 1f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLayoutGift, "scaleX", 0f, 1f, 1f, 1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLayoutGift, "scaleY", 0f, 1f, 1f, 1f, 1f);

        animatorSet.playTogether(translateY, fadeIn, scaleX, scaleY);
        animatorSet.addListener(new RookieFinishListener(this));
        animatorSet.setDuration(SHOW_GIFT_DURATION);
        animatorSet.start();

        // The box fade runs alongside the gift animation, and the result task fires 1000 ms after
        // this point, not after either set ends.
        fadeOutBox();
        postDelayed(new RookieDelayTask(this), SHOW_GIFT_RESULT_DURATION);
    }

    private void loadGiftFrames() {
        final AnimationDrawable drawable = new AnimationDrawable();
        // Loads one item per sequence entry. concatMap subscribes to each load only after the
        // previous one completes, so the frames keep list order. RxLifecycle.bindView ends the
        // stream when the view detaches, and results reach RookieFrameObserver on the main thread
        // along with the shared drawable.
        Observable.from(mGift.getDesc().getSequenceList())
                .concatMap(new RookieIconLoader(this))
                .compose(RxLifecycle.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RookieFrameObserver(this, drawable));
    }

    final void showResultText() {
        mTvGiftResult.setVisibility(VISIBLE);
        // Fades in during the first third of the 1000 ms, then holds at full opacity.
        ObjectAnimator resultAnimator = ObjectAnimator.ofFloat(mTvGiftResult, "alpha", 0f, 1f, 1f, 1f);
        resultAnimator.setDuration(SHOW_GIFT_RESULT_DURATION);
        resultAnimator.start();
    }

    private void fadeOutBox() {
        AnimatorSet boxAnimatorSet = new AnimatorSet();
        // Box, cap and light hold full opacity for three quarters of 3000 ms (2250 ms), then fade
        // to 0 in the last 750 ms.
        ObjectAnimator boxFade = ObjectAnimator.ofFloat(mViewBox, "alpha", 1f, 1f, 1f, 1f, 0f);
        ObjectAnimator boxCapFade = ObjectAnimator.ofFloat(mViewCap, "alpha", 1f, 1f, 1f, 1f, 0f);
        ObjectAnimator boxLightFade = ObjectAnimator.ofFloat(mViewLight, "alpha", 1f, 1f, 1f, 1f, 0f);

        boxAnimatorSet.playTogether(boxFade, boxCapFade, boxLightFade);
        boxAnimatorSet.setDuration(BOX_DISMISS_DURATION);
        boxAnimatorSet.start();
    }

    final void flyGiftAway() {
        int[] location = new int[2];
        // The layout's current screen position makes the offsets to mFlyToX/Y share screen
        // coordinates. Example: layout at (100, 800), target (500, 100), width 200, density 2.
        // translationX ends at 400 - 100 + 40 = 340, and translationY at -700 - 60 = -760, while
        // the layout shrinks to 0.
        mLayoutGift.getLocationOnScreen(location);

        float xDiff = mFlyToX - location[0];
        float yDiff = mFlyToY - location[1];

        AnimatorSet flyAway = new AnimatorSet();
        ObjectAnimator translateX = ObjectAnimator.ofFloat(mLayoutGift, "translationX", 0, (xDiff - mLayoutGift.getWidth() / 2) + DisplayUtil.dp2px(20));
        ObjectAnimator translateY = ObjectAnimator.ofFloat(mLayoutGift, "translationY", 0, yDiff - DisplayUtil.dp2px(30));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLayoutGift, "scaleX", 1, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLayoutGift, "scaleY", 1, 0);
        flyAway.playTogether(translateX, translateY, scaleX, scaleY);
        flyAway.addListener(new RookieEndNotifier(this));
        flyAway.setDuration(FLY_GIFT_DURATION);
        flyAway.start();
    }

    /**
     * Stores the inputs first, because updateGiftInfo and the later steps read mGift and the
     * fly-to point from the fields.
     */
    public void play(Gift gift, float flyToX, float flyToY) {
        this.mGift = gift;
        this.mFlyToX = flyToX;
        this.mFlyToY = flyToY;

        resetViews();
        updateGiftInfo();

        playEnterAnimation(this);
    }

    private void updateGiftInfo() {
        // The bag count appears both in the formatted result sentence and in the count label.
        // getDesc() supplies the static icon here and the frame sequence later.
        mTvGiftResult.setText(getContext().getString(R.string.rookie_gift_draw_result, mGift.getBagCount(), mGift.getName()));
        mTvGiftCount.setText("" + mGift.getBagCount());
        ImageLoader.loadImage(mGift.getDesc().getStaticIcon(), mIvGift);
    }

    /**
     * Restores what the cap, light, box and gift animations change: cap rotation and pivot, full
     * alphas, cleared gift translation and scale, and hidden light, gift and result text. Without
     * this a replay would start from the previous run's end state.
     */
    private void resetViews() {
        mViewCap.setRotation(0f);
        mViewCap.setPivotX(0f);
        mViewCap.setPivotY(0f);

        mViewLight.setVisibility(GONE);
        mLayoutGift.setVisibility(GONE);

        mLayoutGift.setTranslationX(0);
        mLayoutGift.setTranslationY(0);
        mLayoutGift.setScaleX(1);
        mLayoutGift.setScaleY(1);

        mViewCap.setAlpha(1f);
        mViewBox.setAlpha(1f);
        mViewLight.setAlpha(1f);
        mTvGiftResult.setVisibility(GONE);
        mIvGift.setVisibility(GONE);
    }

    public void setListener(OnAnimationEndListener listener) {
        this.mListener = listener;
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
