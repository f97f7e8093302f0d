/*
 * An EditText that shows a clear icon in its right compound-drawable slot and empties the text
 * when the icon area is tapped. A caller's own focus listener is kept in a field rather than
 * registered, because the superclass slot stays taken by ClearFocusListener.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.yy.ourtimes.R;

public class ClearEditText extends EditText {

    private Drawable mRightDrawable;

    boolean mHasFocus;

    public ClearEditText(Context context) {
        super(context);
        initView();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // This goes through the overridden setCompoundDrawables, so mRightDrawable is recorded
        // before the next line hides the icon.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_text, 0);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.clear_edit_text_drawable_padding));

        setClearIconVisible(false);
        super.setOnFocusChangeListener(new ClearFocusListener(this));
        addTextChangedListener(new ClearTextWatcher(this));
    }

    View.OnFocusChangeListener onFocusChangeListener;


    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void setClearIconVisible(boolean visible) {
        // A disabled field never shows the icon.
        visible = isEnabled() && visible;

        Drawable right = visible ? mRightDrawable : null;
        Drawable[] x = getCompoundDrawables();
        setCompoundDrawables(x[0], x[1], right, x[3]);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRightDrawable = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            // Any release to the right of the width minus the total right padding, an area that
            // covers the icon and its padding, clears the text; the event still goes to super.
            if (drawable != null && event.getX() > (getWidth() - getTotalPaddingRight())) {
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Null right drawables are not stored, so hiding the icon keeps it for showing later.
        // After detach the stored drawable is null, and the icon cannot return until a non-null
        // one is set.
        if (right != null) {
            mRightDrawable = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
