/*
 * Draws a count as "x<n>" text, centred in the view, in two passes: a stroked border pass, then a
 * fill pass, with colours chosen by combo level. It also owns two reusable AnimatorSets that
 * animate the view itself: a scale-in whose start scale depends on the count, and a shrink, rise
 * and fade-out. Both sets share one listener. setCount should run before either set plays, so that
 * the text, colours and start scale are current.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.util.DisplayUtil;

public class GiftCountView extends View {

    /**
     * Indexed by combo level 0..4, the same range as borderColorIds. Levels outside that range
     * keep the previous colours.
     */
    private static final int[] colorIds = {
            R.color.gift_count_0,
            R.color.gift_count_1,
            R.color.gift_count_2,
            R.color.gift_count_3,
            R.color.gift_count_4
    };
    private static final int[] borderColorIds = {
            R.color.gift_count_border_0,
            R.color.gift_count_border_1,
            R.color.gift_count_border_2,
            R.color.gift_count_border_3,
            R.color.gift_count_border_4,
    };

    private final int COUNT_SIZE = DisplayUtil.dp2px(25);
    private final int TRANS_Y = DisplayUtil.dp2px(44);
    private Context mContext;

    private AnimatorSet transAnim;

    private AnimatorSet scaleAnim;

    private final AnimatorListenerAdapter animatorListener = new GiftCountAnimListener(this);

    private Paint.FontMetrics fontMetrics;

    private Paint inPaint, outPaint;

    private String count;

    private int colorId, borderColorId;

    public GiftCountView(Context context) {
        super(context);
        init(context);
    }

    public GiftCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        colorId = colorIds[0];
        borderColorId = borderColorIds[0];
        initPaints(context);
        createTransAnim();
        createScaleAnim();
    }

    private void initPaints(Context context) {

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Courier SWA.ttf");
        if (typeface == null) {
            typeface = Typeface.DEFAULT_BOLD;
        }
        // outPaint has a 1dp stroke with FILL_AND_STROKE, so its glyphs are slightly fatter than
        // inPaint's. The inPaint pass drawn on top leaves a ring in the border colour.
        outPaint = new Paint();
        outPaint.setAntiAlias(true);
        outPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setStrokeWidth(DisplayUtil.dp2px(1));
        outPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outPaint.setFakeBoldText(true);
        outPaint.setTextSize(COUNT_SIZE);
        outPaint.setTypeface(typeface);


        inPaint = new Paint();
        inPaint.setAntiAlias(true);
        inPaint.setTextAlign(Paint.Align.CENTER);
        inPaint.setStrokeWidth(0);
        inPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        inPaint.setFakeBoldText(true);
        inPaint.setTextSize(COUNT_SIZE);
        inPaint.setTypeface(typeface);
        // Metrics are read once from inPaint. Both paints share text size and typeface, so the
        // same metrics fit the border pass.
        fontMetrics = inPaint.getFontMetrics();
    }

    /**
     * Over 150 ms the view rises by TRANS_Y (44dp), fades to fully transparent and shrinks to 0.8
     * on both axes.
     */
    private void createTransAnim() {
        transAnim = new AnimatorSet();
        ObjectAnimator transY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -TRANS_Y);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0.8f);

        transAnim.playTogether(scaleX, scaleY, transY, alpha);
        transAnim.setDuration(150);
        transAnim.addListener(animatorListener);
    }

    /**
     * 150 ms scale down to 1 on both axes. The start value of 2 here is replaced on each setCount
     * call.
     */
    private void createScaleAnim() {
        scaleAnim = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 2f, 1f);
        scaleAnim.playTogether(scaleX, scaleY);
        scaleAnim.setDuration(150);
        scaleAnim.addListener(animatorListener);
    }

    /**
     * The count argument is the combo level that picks the colours, and itemCount becomes the
     * text. For example, setCount(g, 1, 20) shows "x20" in the gift_count_1 colours, and because
     * 20 % 10 == 0 the scale-in starts at 4. With itemCount 7 it starts at 2.
     */
    public void setCount(Gift currentGift, int count, int itemCount) {
        this.count = "x" + itemCount;
        if (count >= 0 && count < colorIds.length) {
            colorId = colorIds[count];
            borderColorId = borderColorIds[count];
            inPaint.setColor(mContext.getResources().getColor(colorId));
            outPaint.setColor(mContext.getResources().getColor(borderColorId));
        }
        float lastScale = itemCount % 10 == 0 ? 4f : 2f;
        // The cast holds because createScaleAnim adds only ObjectAnimators. Resetting their values
        // changes the same set that getScaleAnim hands out.
        for (Animator animator : scaleAnim.getChildAnimations()) {
            ((ObjectAnimator) animator).setFloatValues(lastScale, 1f);
        }
    }

    public void startTransAnim() {
        if (transAnim != null) {
            transAnim.start();
        }
    }

    public void startScaleAnim() {
        if (scaleAnim != null) {
            scaleAnim.start();
        }
    }

    public AnimatorSet getTransAnim() {
        return transAnim;
    }

    public AnimatorSet getScaleAnim() {
        return scaleAnim;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (inPaint == null || outPaint == null || count == null) {
            return;
        }
        // Places the baseline so the text box is centred vertically; getHeight() / 2 is integer
        // division. Example: height 100, top -30, bottom 8, descent 7 gives 50 - 7 + 19 = 62.
        float fixY = getHeight() / 2 - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
        float fixX = getWidth() / 2f;
        // The border pass comes first so the fill pass covers its inside.
        canvas.drawText(count, fixX, fixY, outPaint);
        canvas.drawText(count, fixX, fixY, inPaint);
    }

}
