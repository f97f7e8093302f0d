/*
 * Shows a gift combo counter: a frame-animated background picked by combo level, with two
 * GiftCountView layers that draw the same count. setBackGroundView picks one of five five-frame
 * backgrounds and caches the built AnimationDrawable through a weak reference, keyed by the row
 * array itself. setComboCount pushes the same gift, level and count to both layers.
 * getCountAnimSet chains the front layer's scale-in before the back layer's rise-and-fade into a
 * fresh AnimatorSet. Every constructor runs initViews first, because every other method relies on
 * the inflated children.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.gift.Gift;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GiftComboCountView extends FrameLayout {

    public static final String TAG = "GiftComboCountView";

    /**
     * Five combo levels with five frame resources each. The row index is the combo argument of
     * setBackGroundView, so the valid levels are 0 to 4.
     */
    private static final int[][] bgResIds = {
            {
                    R.drawable.gift_no_bg_1_0,
                    R.drawable.gift_no_bg_1_1,
                    R.drawable.gift_no_bg_1_2,
                    R.drawable.gift_no_bg_1_3,
                    R.drawable.gift_no_bg_1_4,
            },

            {
                    R.drawable.gift_no_bg_2_0,
                    R.drawable.gift_no_bg_2_1,
                    R.drawable.gift_no_bg_2_2,
                    R.drawable.gift_no_bg_2_3,
                    R.drawable.gift_no_bg_2_4,
            },

            {
                    R.drawable.gift_no_bg_3_0,
                    R.drawable.gift_no_bg_3_1,
                    R.drawable.gift_no_bg_3_2,
                    R.drawable.gift_no_bg_3_3,
                    R.drawable.gift_no_bg_3_4,
            },

            {
                    R.drawable.gift_no_bg_4_0,
                    R.drawable.gift_no_bg_4_1,
                    R.drawable.gift_no_bg_4_2,
                    R.drawable.gift_no_bg_4_3,
                    R.drawable.gift_no_bg_4_4,
            },

            {
                    R.drawable.gift_no_bg_5_0,
                    R.drawable.gift_no_bg_5_1,
                    R.drawable.gift_no_bg_5_2,
                    R.drawable.gift_no_bg_5_3,
                    R.drawable.gift_no_bg_5_4,
            }
    };

    ImageView backGround;

    private GiftCountView giftCountViewFront;

    private GiftCountView giftCountViewBack;

    private AnimatorSet countAnim = new AnimatorSet();

    /**
     * Keyed by array identity, not by contents. Lookups hit because the only keys passed are the
     * static row arrays of bgResIds. The WeakReference lets the frames be reclaimed once nothing
     * else holds the drawable strongly.
     */
    private Map<int[], WeakReference<AnimationDrawable>> mBitmapsMap = new ArrayMap<>();

    public GiftComboCountView(Context context) {
        super(context);
        initViews(context);
    }

    public GiftComboCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_gift_combo, this);
        backGround = (ImageView) findViewById(R.id.iv_gift_combo_bg);
        giftCountViewBack = (GiftCountView) findViewById(R.id.view_gift_count_back);
        giftCountViewFront = (GiftCountView) findViewById(R.id.view_gift_count_front);
    }


    /**
     * A combo outside 0..4 returns early and keeps the current background, with no exception. For
     * example, combo 5 changes nothing, and combo 2 uses the gift_no_bg_3_* row.
     */
    public void setBackGroundView(int combo) {
        if (combo < 0 || combo >= bgResIds.length) {
            return;
        }
        // The drawable is only set on the ImageView here; this method does not start it.
        AnimationDrawable dw = getAnimationDrawable(bgResIds[combo]);
        backGround.setImageDrawable(dw);
    }

    /**
     * Both layers get identical values. The call does nothing if either child was not found in the
     * layout or the gift is null.
     */
    public void setComboCount(Gift mCurrentGift, int giftCombo, int mCurrentGiftCount) {
        if (giftCountViewFront == null || giftCountViewBack == null || mCurrentGift == null) {
            return;
        }
        giftCountViewFront.setCount(mCurrentGift, giftCombo, mCurrentGiftCount);
        giftCountViewBack.setCount(mCurrentGift, giftCombo, mCurrentGiftCount);
    }

    /**
     * A cache hit needs both an entry and a referent that has not been cleared. Otherwise a new
     * drawable is built and its reference overwrites the stale entry for the same key.
     */
    private AnimationDrawable getAnimationDrawable(int[] ids) {
        AnimationDrawable dw;
        WeakReference<AnimationDrawable> dwRef = mBitmapsMap.get(ids);
        if (dwRef != null) {
            dw = dwRef.get();
            if (dw != null) {
                return dw;
            }
        }
        dw = buildAnimationDrawable(ids);
        mBitmapsMap.put(ids, new WeakReference<AnimationDrawable>(dw));
        return dw;
    }

    /**
     * Each frame lasts 40 ms, so a full five-frame row plays once in 200 ms; setOneShot(true)
     * stops it on the last frame. Null drawables are skipped. An OutOfMemoryError while loading is
     * caught, and the partly filled animation is still returned, possibly with fewer frames or
     * none.
     */
    private AnimationDrawable buildAnimationDrawable(int[] ids) {

        AnimationDrawable animation = new AnimationDrawable();
        try {
            for (int id : ids) {
                Drawable drawable = getResources().getDrawable(id);
                if (drawable != null)
                    animation.addFrame(drawable, 40);
            }
            animation.setOneShot(true);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return animation;
    }

    /**
     * Each call builds a new set and replaces countAnim, so earlier listeners are not carried
     * over. The children are the same AnimatorSet objects each time, so scale values set by
     * setComboCount apply. If either child is null, the returned set has no children but still
     * gets the listener.
     */
    public AnimatorSet getCountAnimSet() {
        countAnim = new AnimatorSet();
        if (giftCountViewFront.getScaleAnim() != null && giftCountViewBack.getTransAnim() != null) {
            countAnim.playSequentially(giftCountViewFront.getScaleAnim(), giftCountViewBack.getTransAnim());
        }
        countAnim.addListener(new GiftComboCountAnimListener(this));
        return countAnim;
    }

    OnCountAnimSetListener onCountAnimSetListener;

    public void setOnCountAnimSetListener(OnCountAnimSetListener onCountAnimSetListener) {
        this.onCountAnimSetListener = onCountAnimSetListener;
    }

    public interface OnCountAnimSetListener {

        void onCountAnimStart();

        void onCountAnimEnd();

    }
}
