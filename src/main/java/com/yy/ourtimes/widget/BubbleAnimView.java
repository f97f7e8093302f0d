/*
 * Floats small bubble drawables up from near the bottom-right of this layout. Callers add beats
 * with bubbleAnimation(type, addBeat). The first beat starts a 250 ms Rx interval whose ticks go
 * to BubbleAnimAction on the main thread. Each single-bubble call uses up one beat, and once the
 * count reaches zero the interval is cancelled unless alwaysAnimate is set. Each bubble is a
 * BubbleListener that holds its view, ValueAnimator, BubbleState and BubbleEvaluator; when its
 * animation ends, a BubbleEndListener returns it to a pool for reuse. New bubbles are refused once
 * MAX_BUBBLES_COUNT are counted on screen, and every bubble call does nothing until isReady is
 * true.
 */
package com.yy.ourtimes.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.trello.rxlifecycle.RxLifecycle;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.model.theme.ThemeSkinManager;
import com.yy.ourtimes.util.DeviceUtil;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.RxUtils;
import com.yy.ourtimes.widget.bubble.BubbleEvaluator;
import com.yy.ourtimes.widget.bubble.BubbleListener;
import com.yy.ourtimes.widget.bubble.BubbleState;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BubbleAnimView extends RelativeLayout {
    private static final String TAG = "BubbleAnimView";

    private static final int BUBBLE_INTERVAL = 250;

    /**
     * anim view count on screen at the same time.
     */
    public static final int MAX_BUBBLES_COUNT = 20;
    private static final int ANIM_TIME = 3500;

    private static final int IMAGE_WIDTH = DisplayUtil.dpToPx(30);
    private static final int IMAGE_HEIGHT = DisplayUtil.dpToPx(30);

    private int start = DisplayUtil.dpToPx(getContext(), 20);

    @InjectBean
    ThemeSkinManager themeClient;

    private Context mContext;

    private int topY;
    int bottomY;
    int leftX;
    int rightX;
    /**
     * Offset of the start X from the right edge; setAnimPadding fills it from its leftPad
     * argument, converted from dp.
     */
    private int rightPad;

    private int bubblePad = DisplayUtil.dpToPx(15);

    /**
     * While true, finished bubbles are not pooled and they lose their hardware layer; attaching to
     * a window sets it back to false.
     */
    private boolean mIsReleasing = false;

    /**
     * Pending bubble beats: raised by addBeat and lowered by one for each single-bubble call.
     */
    private int showNumbers = 0;

    private float baseAlpha = 1.0f;

    private final Random mRandom = new Random();
    int rightXPad = DisplayUtil.dpToPx(30);
    int leftXPad = DisplayUtil.dpToPx(55);

    int bottomPad = DisplayUtil.dpToPx(40);

    /**
     * Both pools hold at most MAX_BUBBLES_COUNT entries; offer on a full queue returns false and
     * the entry is simply dropped.
     */
    private final Queue<BubbleListener> mCachedItems = new ArrayBlockingQueue<>(MAX_BUBBLES_COUNT);
    private final Queue<BubbleEndListener> mOnAnimationEndListeners = new ArrayBlockingQueue<>(MAX_BUBBLES_COUNT);
    Subscription mSubscription;

    boolean isReady = false;

    /**
     * Raised in getBubbleView and lowered in BubbleEndListener; bubbleAnimation refuses new
     * bubbles once it reaches MAX_BUBBLES_COUNT.
     */
    private int mOnScreenBubbles = 0;
    private ArrayList<Drawable> selfBubbles;
    private ArrayList<Drawable> otherBubbles;

    public BubbleAnimView(Context context) {
        super(context);
        init(context);
    }

    public BubbleAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }

        mContext = context;

        post(new BubbleLayoutRunnable(this));

        initDependencies();
    }

    private void initDependencies() {
        // Injection must come first because changeBubblesImage reads themeClient.
        DI.inject(this);
        changeBubblesImage(false);
    }

    public void setAlwaysAnimate(boolean alwaysAnimate) {
        // The beat is added before the flag is set, so with a zero count showNumbers becomes 1 and
        // scheduleBubbles still starts the interval. The flag is stored even when the view is not
        // ready and nothing was scheduled.
        if (alwaysAnimate) {
            bubbleAnimation(BubbleType.otherBubble, 1);
        }
        this.alwaysAnimate = alwaysAnimate;
    }

    private boolean alwaysAnimate;

    /**
     * send multi bubble after specified time.
     */
    private boolean scheduleBubbles(final int startX, final int startY, final BubbleType items) {
        // With no beats left and no always-animate, the interval and the counters are cleared
        // instead of scheduling.
        if (showNumbers <= 0 && !alwaysAnimate) {
            resetBubbleState();
            return false;
        }

        // subscribe only once
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            // The start point and type are captured once, so later calls with another type do not
            // change an interval that is still running. RxLifecycle ends the stream with the
            // view's lifecycle, and ticks that the main thread cannot keep up with are dropped.
            mSubscription = Observable.interval(BUBBLE_INTERVAL, TimeUnit.MILLISECONDS)
                    .compose(RxLifecycle.<Long>bindView(BubbleAnimView.this))
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BubbleAnimAction(this, startX, startY, items),
                            new BubbleErrorAction(this));
        }
        return true;
    }

    /**
     * The on-screen count is zeroed too, even though bubbles already flying will still decrement
     * it; that decrement stops at zero.
     */
    private void resetBubbleState() {
        RxUtils.unsubscribe(mSubscription);
        mOnScreenBubbles = 0;
        showNumbers = 0;
        alwaysAnimate = false;
    }

    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = baseAlpha;
    }

    public static enum BubbleType {
        otherBubble,
        selfBubble,
    }

    /**
     * 换marker气泡.
     */
    public void changeBubblesImage(boolean force) {
        selfBubbles = themeClient.getSelfPriseDrawables(force);
        otherBubbles = themeClient.getOtherPriseDrawables(force);
    }

    /**
     * @param leftPad left pad
     * @param bottomPad down bottom pad
     * @param topPad pad for fly up
     */
    public void setAnimPadding(int leftPad, int bottomPad, int topPad) {
        this.topY = DisplayUtil.dpToPx(mContext, topPad);
        this.rightPad = DisplayUtil.dpToPx(mContext, leftPad);
        this.bottomPad = DisplayUtil.dpToPx(mContext, bottomPad);
    }

    private String animTag;

    public void setAnimTag(String animTag) {
        this.animTag = animTag;
    }

    public void stopBubbleAnimation(String animTag) {
        stopBubbleAnimation(animTag, true);
    }

    /**
     * stop all bubble animations, only clear cached data when release is true.
     *
     * @param release if false, only stop animation, no release res.
     */
    public void stopBubbleAnimation(String animTag, boolean release) {
        Log.v(TAG, "stopBubbleAnimation, clear cache: " + release);

        mIsReleasing = release;

        if (this.animTag != null && this.animTag.equals(animTag)) {
            return;
        }

        resetBubbleState();
        ValueAnimator animator;

        for (BubbleListener item : mCachedItems) {
            if (item == null) {
                continue;
            }

            animator = item.animator;
            if (animator != null && animator.isRunning()) {
                animator.cancel();
                animator.removeAllUpdateListeners();
                List<Animator.AnimatorListener> animatorListeners = animator.getListeners();
                // Without release, end listeners are put back into their pool before they are
                // removed from the animator, so obtainEndListener can reuse them.
                if (!mIsReleasing) {
                    for (int i = 0; i < animatorListeners.size(); i++) {
                        Animator.AnimatorListener l = animatorListeners.get(i);
                        if (l != null && l instanceof BubbleEndListener) {
                            mOnAnimationEndListeners.offer((BubbleEndListener) l);
                        }
                    }
                }
                animator.removeAllListeners();
            }

            if (mIsReleasing) {
                if (item.view != null && DeviceUtil.supportsHardwareLayer()) {
                    item.view.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }

        if (mIsReleasing) {
            mCachedItems.clear();
            mOnAnimationEndListeners.clear();
        }

        // Views are removed from the layout, but cached items keep them; getBubbleView adds them
        // back when an item is reused.
        removeAllViews();
    }

    /**
     * show one bubble item.
     */
    public boolean bubbleAnimation(BubbleType items) {
        return bubbleAnimation(getWidth() - rightPad, getHeight() - bottomPad, items);
    }

    public boolean bubbleAnimation(BubbleType items, int addBeat) {
        if (!isReady) {
            return false;
        }

        showNumbers += addBeat;
        return scheduleBubbles(getWidth() - rightPad, getHeight() - bottomPad, items);
    }

    /**
     * A reused animator is ended first so the new evaluator and start state are applied to a
     * stopped animator. A new animator gets the item as its update listener and a pooled end
     * listener that points back at the item.
     */
    private ValueAnimator getAnimator(final BubbleListener item) {
        ValueAnimator animator;
        animator = item.animator;

        if (animator == null) {
            animator = ValueAnimator.ofObject(obtainEvaluator(item),
                    obtainMover(item, item.view.getX(), item.view.getY()));
            item.animator = animator;
            animator.addUpdateListener(item);
            final BubbleEndListener endListener = obtainEndListener();
            endListener.item = item;
            animator.addListener(endListener);
        } else {
            if (animator.isRunning()) {
                animator.end();
            }

            animator.setEvaluator(obtainEvaluator(item));
            animator.setObjectValues(obtainMover(item, item.view.getX(), item.view.getY()));
        }
        return animator;
    }

    /**
     * 飘送小气泡
     *
     * @param startX start X,left X
     * @param startY start y,bottom Y
     * @param enumType bubble type
     */
    public boolean bubbleAnimation(int startX, int startY, BubbleType enumType) {
        if (!isReady) {
            return false;
        }
        // The beat is used up before the on-screen cap is checked, so a refused bubble still
        // consumes one.
        showNumbers--;

        if (mOnScreenBubbles >= MAX_BUBBLES_COUNT) {
            return false;
        }

        // The interval is stopped when the beats run out, but this last bubble is still shown.
        if (showNumbers <= 0 && !alwaysAnimate) {
            showNumbers = 0;
            resetBubbleState();
        }

        final BubbleListener item = obtainCachedItem();

        if (getBubbleView(item, startX, startY, enumType) == null) {
            Logger.error(this, "getBubbleView return null.");
            return false;
        }

        final int deltaTime = mRandom.nextInt(1000) - 500;
        // nextInt(1000) - 500 lies in -500..499, so each flight lasts 3000 to 3999 ms.
        final int duration = deltaTime + ANIM_TIME;

        // 开始游动
        final ValueAnimator animator = getAnimator(item);
        animator.setDuration(duration).start();

        return true;
    }

    private BubbleEndListener obtainEndListener() {
        return mOnAnimationEndListeners.size() > 0 ? mOnAnimationEndListeners.poll() : new BubbleEndListener();
    }

    private BubbleListener obtainCachedItem() {
        return mCachedItems.size() > 0 ? mCachedItems.poll() : new BubbleListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsReleasing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBubbleAnimation("", true);
    }

    /**
     * An item's state is reset in place only after its first animation has ended, which is when
     * started becomes true; before that a fresh BubbleState is made.
     */
    private BubbleState obtainMover(final BubbleListener item, final float x, final float y) {
        final BubbleState state;
        if (item.started) {
            state = item.state;
            state.reset(mRandom, x, y, baseAlpha);
        } else {
            state = new BubbleState(mRandom, x, y, baseAlpha);
            item.state = state;
        }

        return state;
    }

    private BubbleEvaluator obtainEvaluator(final BubbleListener item) {
        final BubbleEvaluator evaluator;
        if (item.started) {
            evaluator = item.evaluator;
            evaluator.init(leftX, rightX, topY, bottomY, rightPad, baseAlpha);
        } else {
            evaluator = new BubbleEvaluator(mRandom, start, leftX, rightX, topY, bottomY,
                    bubblePad, rightPad, baseAlpha);
            item.evaluator = evaluator;
        }

        return evaluator;
    }

    private View getBubbleView(BubbleListener item, int startX, int startY, BubbleType enumType) {
        List<Drawable> temp;
        // A drawable is picked only for a new view or a change of type, so a reused bubble of the
        // same type keeps its image. The fallback order is the type's list, then the theme
        // defaults, then the defaults after re-initialising the theme, and null if all of these
        // are empty.
        if (item.view == null || item.type != enumType) {
            if (enumType == BubbleType.otherBubble) {
                temp = otherBubbles;
            } else if (enumType == BubbleType.selfBubble) {
                temp = selfBubbles;
            } else {
                temp = null;
            }

            if (ListUtils.isEmpty(temp)) {
                temp = themeClient.getDefaultOtherDrawables();
            }

            if (ListUtils.isEmpty(temp)) {
                themeClient.init();
                temp = themeClient.getDefaultOtherDrawables();
            }

            if (ListUtils.isEmpty(temp)) {
                return null;
            }

            //get drawable
            int bubbleIntega = mRandom.nextInt(temp.size());

            View bubbleView;
            if (item.started && item.view != null) {
                bubbleView = item.view;
            } else {
                bubbleView = new View(mContext);

                if (DeviceUtil.supportsHardwareLayer()) {
                    bubbleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                item.view = bubbleView;
            }

            bubbleView.setBackground(temp.get(bubbleIntega));

            item.type = enumType;
        }

        // Reused views may have been removed by stopBubbleAnimation, so they are added back here.
        if (item.view.getParent() != BubbleAnimView.this) {
            addView(item.view);
        }

        if (!item.started) {
            item.view.getLayoutParams().width = IMAGE_WIDTH;
            item.view.getLayoutParams().height = IMAGE_HEIGHT;
        }

        // Counted here, before the animator starts, and uncounted again in BubbleEndListener.
        mOnScreenBubbles++;

        return item.view;
    }

    /**
     * Marks the item as started so its view, state and evaluator are reused next time, and pools
     * it unless a release is under way.
     */
    private class BubbleEndListener extends AnimatorListenerAdapter {
        public BubbleListener item;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mOnScreenBubbles > 0) {
                mOnScreenBubbles--;
            }
            if (item != null) {
                item.started = true;
                if (mIsReleasing) {
                    if (DeviceUtil.supportsHardwareLayer()) {
                        item.view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                } else {
                    mCachedItems.offer(item);
                }

            }
        }
    }
}
