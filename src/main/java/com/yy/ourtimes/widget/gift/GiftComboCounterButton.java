/*
 * A GiftComboButton that counts down from 10 by posting GiftComboCounterTickTask on a Handler. The
 * Handler is bound to the looper of the thread that constructed the view. startCountDown resets
 * the count and restarts the ticks, and stopCountDown cancels any pending tick.
 */
package com.yy.ourtimes.widget.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;

public class GiftComboCounterButton extends GiftComboButton {
    private static final int COUNT_DOWN = 10;

    int count = COUNT_DOWN;

    OnCountDownListener mOnCountDownListener;

    Handler handler = new Handler();

    Runnable countDownTask = new GiftComboCounterTickTask(this);

    public GiftComboCounterButton(Context context) {
        super(context);
    }

    public GiftComboCounterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removing before posting keeps a restart in the middle of a countdown from leaving two tick
     * chains running at once.
     */
    public void startCountDown() {
        this.count = COUNT_DOWN;
        handler.removeCallbacks(countDownTask);
        handler.post(countDownTask);
    }

    public void stopCountDown() {
        handler.removeCallbacks(countDownTask);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.mOnCountDownListener = listener;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public interface OnCountDownListener {
        void onCountFinished();
    }

}
