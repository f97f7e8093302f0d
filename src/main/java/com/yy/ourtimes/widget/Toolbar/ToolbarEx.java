package com.yy.ourtimes.widget.Toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;

/**
 * Screen toolbar built from view_layout_toolbar_ex: a back button that finishes the screen, a
 * centred title (width capped by ToolbarTitleWidthListener) and an optional right image button.
 */
public class ToolbarEx extends Toolbar {

    TextView titleView;
    private ImageView rightImage;
    private CharSequence title;

    public ToolbarEx(Context context) {
        super(context);
        initView(context);
    }

    public ToolbarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolbarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_toolbar_ex, this);
        setContentInsetsRelative(0, 0);

        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        rightImage = (ImageView) findViewById(R.id.iv_toolbar_right);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new ToolbarBackClickListener(this, context));
        getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarTitleWidthListener(this));

        // Toolbar's constructor may have set a title before titleView existed.
        setTitle(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setRightImageTab(int drawableRes, View.OnClickListener listener) {
        rightImage.setImageResource(drawableRes);
        rightImage.setVisibility(VISIBLE);
        if (listener != null) {
            rightImage.setOnClickListener(listener);
        }
    }

    /** The title goes to the custom title view, not Toolbar's built-in one. */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }
}
