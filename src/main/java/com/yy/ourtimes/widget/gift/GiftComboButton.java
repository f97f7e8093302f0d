package com.yy.ourtimes.widget.gift;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A round combo button of the gift panel. Its numeric android:tag is the combo target and is shown
 * as its text; GiftComboCounterButton shows its countdown in the same text view.
 */
public class GiftComboButton extends FrameLayout {

    protected TextView mTextTop;

    public GiftComboButton(Context context) {
        super(context);
        init(context);
    }

    public GiftComboButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        mTextTop = new TextView(context);
        mTextTop.setTextColor(Color.WHITE);
        mTextTop.setGravity(Gravity.CENTER);
        if (getTag() != null) {
            mTextTop.setText(getTag().toString());
        }
        addView(mTextTop, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
