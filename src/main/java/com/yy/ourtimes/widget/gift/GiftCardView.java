/*
 * Animated card that announces a received gift: show binds the sender's portrait, nickname, gift
 * name, combo count and a background level derived from the total price, then runs slide-in,
 * combo-count animation and a delayed fade-out in sequence. A card that is still showing skips the
 * slide-in, so a repeated gift only replays the count and restarts the fade timer. The icon is
 * either a frame sequence played on a TextureView or a single bitmap from a cached file, the
 * network or a bundled default. State is exposed through isShow, canCombo and isCombo, and
 * finishShow hides the card and reports the finished gift to the registered listener.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.ReceivedGift;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.texture.TextureViewHolder;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GiftCardView extends RelativeLayout implements GiftComboCountView.OnCountAnimSetListener {
    public static final String TAG = "GiftCardView";

    /**
     * Slide-in start offset, 220 dp left of the resting position, matching the start value of
     * translationAnim.
     */
    private static final int TRANSLATE_X = -DisplayUtil.dpToPx(220);
    @SuppressWarnings("PointlessArithmeticExpression")
    private final int ACTION_SHOW_TIME = 1 * 200;
    @SuppressWarnings("PointlessArithmeticExpression")
    private final int ACTION_HIDE_TIME = 1 * 300;

    /**
     * Exclusive upper bounds of total price per level: below 20 is level 0, 20–99 level 1, 100–299
     * level 2, 300–999 level 3, and 1000 or more level 4.
     */
    private final int[] levelThresholds = {20, 100, 300, 1000, Integer.MAX_VALUE};
    /**
     * Five entries, one for each level calcLevel can return.
     */
    final int[] bgResIds = {R.drawable.gift_card_bg_0, R.drawable.gift_card_bg_1, R.drawable.gift_card_bg_2, R.drawable.gift_card_bg_3, R.drawable.gift_card_bg_4};

    private Context mContext;
    View viewBg;
    private TextView tvNick;
    private ImageView ivHeader;
    private TextureView ivIcon;
    TextureViewHolder mIconHolder;
    private TextView tvGiftName;
    private GiftComboCountView comboView;
    /**
     * True from the start of a show until stop; decides whether the next show slides in.
     */
    private boolean isShow;

    /**
     * Whole show sequence; a new set replaces it on every show.
     */
    private AnimatorSet set = new AnimatorSet();
    /**
     * Combo count animation taken from comboView; cancelled before the next show reuses or
     * replaces it.
     */
    private AnimatorSet countSet = new AnimatorSet();
    private GiftShowFinishedListener mOnShowListener;
    /**
     * Cleared while the combo count animation runs and set again when it ends or a new show
     * starts.
     */
    boolean canCombo;
    /**
     * Gift being displayed; show assigns it only after binding and starting the animation, so
     * during show it still holds the previous gift.
     */
    ReceivedGift currentShowInfo;
    /**
     * 礼物展示级数，由礼物总价决定
     */
    int mCurrentLevel = 0;

    public GiftCardView(Context context) {
        super(context);
        initViews(context);
    }

    public GiftCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GiftCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the card layout into this view and caches its children; the TextureView is made
     * non-opaque so transparent icon pixels show the card behind it.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_gift_card, this);
        this.mContext = context;
        ivHeader = (ImageView) findViewById(R.id.iv_gift_card_portrait);
        ivIcon = (TextureView) findViewById(R.id.iv_gift_card_icon);
        ivIcon.setOpaque(false);
        mIconHolder = new TextureViewHolder(ivIcon);
        tvNick = (TextView) findViewById(R.id.tv_gift_card_nick);
        tvGiftName = (TextView) findViewById(R.id.tv_gift_name);
        comboView = (GiftComboCountView) findViewById(R.id.view_gift_combo);
        viewBg = findViewById(R.id.view_gift_card_bg);
        // Must come after viewBg is found, because the background animators target it.
        createAnimators();
    }

    /**
     * Fills the card for one gift; the portrait is skipped when the fragment is detached, and
     * gift-dependent parts run only when giftInfo.gift is set.
     */
    private void bindGiftInfo(Fragment fragment, ReceivedGift giftInfo) {
        if (!fragment.isDetached()) {
            ImageLoader.loadPortrait(fragment, giftInfo.headerUrl, ivHeader);
        }

        if (hasSequenceAnim(giftInfo)) {
            playIconSequence(giftInfo);
        } else {
            loadGiftIcon(fragment, giftInfo);
        }
        tvNick.setText(giftInfo.nick);
        if (giftInfo.gift != null) {
            int newLevel = calcLevel(giftInfo);
            // A level change starts the background fade-out; while that animation is already under
            // way the change is neither recorded nor restarted, so the next bind compares against
            // the old level again.
            if (newLevel != mCurrentLevel && !mBgLeaveAnim.isStarted() && !mBgLeaveAnim.isRunning()) {
                mCurrentLevel = newLevel;
                mBgLeaveAnim.start();
            }
            tvGiftName.setText(giftInfo.gift.getName());
            comboView.setVisibility(VISIBLE);
            comboView.setComboCount(giftInfo.gift, newLevel, giftInfo.count);
            comboView.setBackGroundView(newLevel);
        }
    }

    /**
     * Multiplies unit price by count and returns the index of the first threshold above the total,
     * e.g. price 10 × count 5 = 50; the first threshold above 50 is 100 at index 1, so level 1.
     */
    private int calcLevel(@NonNull ReceivedGift giftInfo) {
        int price = giftInfo.gift.getMiBiPrice();
        int total = price * giftInfo.count;
        for (int i = 0; i < levelThresholds.length; ++i) {
            if (total < levelThresholds[i]) {
                return i;
            }
        }
        // Reached only when the total equals Integer.MAX_VALUE, which no threshold exceeds.
        return 0;
    }

    /**
     * True only when the gift has a description whose frame sequence list is non-empty.
     */
    private boolean hasSequenceAnim(ReceivedGift giftInfo) {
        return !(giftInfo.gift.getDesc() == null
                || giftInfo.gift.getDesc().getSequenceList().isEmpty());
    }

    /**
     * Default gifts use the bundled bitmap; others load the local cache file for the icon URL when
     * it exists, otherwise the URL itself, each through its own Glide target.
     */
    private void loadGiftIcon(Fragment fragment, ReceivedGift giftInfo) {
        if (giftInfo.gift.isDefault()) {
            mIconHolder.playBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_gift));
        } else {
            File icon = new File(FileUtil.getGiftIconPath(giftInfo.getIconUrl()));

            // A frame size of zero or less makes Glide load the image at its original size
            // instead.
            int width = mIconHolder.getFrameWidth();
            int height = mIconHolder.getFrameHeight();
            if (icon.exists()) {
                Glide.with(fragment)
                        .load(icon)
                        .asBitmap()
                        .into(new GiftCardIconTarget(this,
                                width > 0 ? width : Target.SIZE_ORIGINAL,
                                height > 0 ? height : Target.SIZE_ORIGINAL));
            } else {  // 本地文件不存在，直接加载url
                Glide.with(fragment)
                        .load(giftInfo.getIconUrl())
                        .asBitmap()
                        .into(new GiftCardFallbackTarget(this,
                                width > 0 ? width : Target.SIZE_ORIGINAL,
                                height > 0 ? height : Target.SIZE_ORIGINAL));
            }
        }
    }

    private void playIconSequence(ReceivedGift giftInfo) {
        if (mIconHolder != null && mIconHolder.isPlaying()) {
            // currentShowInfo is still the previous gift here, so a repeat of the gift already
            // playing keeps its animation running instead of restarting; a different gift stops
            // the old playback first.
            if (giftInfo.getPropId() == currentShowInfo.getPropId()) {
                return;
            } else {
                mIconHolder.stop();
            }
        }
        final Gift gift = giftInfo.gift;
        if (gift == null || gift.getDesc() == null || gift.getDesc().getSequenceList() == null) {
            Logger.error(TAG, "gift/gift.getDesc()/gift.getDesc().getSequenceList() is null");
            return;
        }
         // Sequence entries are mapped to local file paths; whether those files exist is not
         // checked here.
         List<String> sequenceFileList = new ArrayList<String>(gift.getDesc().getSequenceList().size());
        for (String string : gift.getDesc().getSequenceList()) {
            sequenceFileList.add(FileUtil.getGiftIconPath(string));
        }
        if (FP.size(sequenceFileList) != 0) {
            if (mIconHolder != null) {
                // Interval in seconds converted to milliseconds, e.g. 0.08 → 80; zero or negative
                // values fall back to 100 ms.
                final int interval = (int) (gift.getDesc().getSequenceInterval() * 1000);
                mIconHolder.playPathList(sequenceFileList, false, interval > 0 ? interval : 100, true);
            } else {
                Logger.error(TAG, "mIconHolder is null");
            }
        }
    }

    /**
     * Puts a hidden card back at its off-screen start and undoes the previous fade-out, which left
     * alpha at 0; a card still showing keeps its position.
     */
    private void resetTranslation() {
        if (!isShow()) {
            setTranslationX(TRANSLATE_X);
        }
        setAlpha(1.0f);
    }

    /**
     * Placeholders; createAnimators replaces all four during construction.
     */
    private ObjectAnimator translationAnim = new ObjectAnimator();
    private ObjectAnimator alphaAnim = new ObjectAnimator();
    ObjectAnimator mBgEnterAnim = new ObjectAnimator();
    private ObjectAnimator mBgLeaveAnim = new ObjectAnimator();

    /**
     * Slide-in lasts 200 ms and fade-out 300 ms; the background fade-out and fade-in each take 100
     * ms between alpha 1 and 0.2.
     */
    private void createAnimators() {
        translationAnim = ObjectAnimator.ofFloat(this, TRANSLATION_X, -DisplayUtil.dpToPx(220), 0);
        translationAnim.setDuration(ACTION_SHOW_TIME);

        alphaAnim = ObjectAnimator.ofFloat(this, ALPHA, 1.0f, 0.0f);
        alphaAnim.setDuration(ACTION_HIDE_TIME);

        mBgEnterAnim = ObjectAnimator.ofFloat(viewBg, ALPHA, 0.2f, 1f);
        mBgEnterAnim.setDuration(100);

        mBgLeaveAnim = ObjectAnimator.ofFloat(viewBg, ALPHA, 1f, 0.2f);
        mBgLeaveAnim.setDuration(100);
        mBgLeaveAnim.addListener(new GiftCardBgEnterListener(this));
    }

    /**
     * 做进入动画
     */
    private void startShowAnimation(final ReceivedGift giftInfo) {
        // Without the combo view nothing is shown, so the call is dropped.
        if (comboView == null) {
            return;
        }

        resetTranslation();
        // Listeners are detached before cancelling because cancel delivers onAnimationCancel and
        // onAnimationEnd to them, which would run the previous show's callbacks; clearing
        // translationAnim also keeps its start listener from being added twice.
        translationAnim.removeAllListeners();
        set.removeAllListeners();
        set.cancel();
        if (countSet != null) {
            countSet.removeAllListeners();
            countSet.cancel();
        }

        // A fresh set is built because the cancelled one still holds the old child sequence.
        set = new AnimatorSet();
        if (comboView != null && comboView.getCountAnimSet() != null) {
            // If comboView has no count animation, the previous, cancelled countSet is used as it
            // is.
            countSet = comboView.getCountAnimSet();
        }

        //进场动画
        translationAnim.addListener(new GiftCardAnimStartListener(this));
        //combo动画
        comboView.setOnCountAnimSetListener(this);
        //消失动画
        alphaAnim.setStartDelay((long) (giftInfo.gift.getDesc().getShowTime() * 1000.0));
        // isShow still reflects the previous show here, since it becomes true only below.
        if (!isShow()) {
            set.playSequentially(translationAnim, countSet, alphaAnim);
        } else {  // 已显示出来了，则不执行滑动进来动画
            set.playSequentially(countSet, alphaAnim);
        }
        set.addListener(new GiftCardComboEndListener(this));
        isShow = true;
        canCombo = true;

        // Made visible right before starting, because stop left the card INVISIBLE.
        setVisibility(VISIBLE);
        set.start();
    }

    /**
     * 设置背景被点击事件
     */
    public void setViewBgOnClickListener(OnClickListener l) {
        viewBg.setOnClickListener(l);
    }

    /**
     * Binding runs before the animation so level, text and icon are in place when it starts, and
     * currentShowInfo is updated last so both steps still see the previous gift.
     */
    public void show(Fragment fragment, ReceivedGift giftInfo) {
        bindGiftInfo(fragment, giftInfo);
        startShowAnimation(giftInfo);
        this.currentShowInfo = giftInfo;
    }

    /**
     * Hides without removing from layout, clears isShow so the next show slides in from
     * off-screen, and halts any icon playback.
     */
    public void stop() {
        isShow = false;
        setVisibility(View.INVISIBLE);
        if (mIconHolder != null) {
            mIconHolder.stop();
        }
    }

    /**
     * Hides the card, then reports the gift to the listener set through setOnShowListener, if
     * there is one.
     */
    final void finishShow(ReceivedGift giftInfo) {
        stop();
        if (mOnShowListener != null) {
            mOnShowListener.onShowFinished(giftInfo);
        }
    }

    public boolean canCombo() {
        return canCombo;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Two gifts combine only when both comboIds are non-null and equal; a missing current gift,
     * comboId or argument gives false.
     */
    public boolean isCombo(ReceivedGift info) {
        if (currentShowInfo == null || currentShowInfo.comboId == null || info == null) {
            return false;
        }
        return currentShowInfo.comboId.equals(info.comboId);
    }

    public void setOnShowListener(GiftShowFinishedListener l) {
        this.mOnShowListener = l;
    }

    /**
     * Combo merging is blocked while the count animation plays.
     */
    @Override
    public void onCountAnimStart() {
        canCombo = false;
    }

    @Override
    public void onCountAnimEnd() {
        canCombo = true;
    }

    /**
     * Every callback is a no-op, so a subclass only needs to override the ones it uses.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
