/*
 * Main-screen toolbar that replaces the stock title with its own inflated layout: a title with an
 * optional arrow, left and right texts, a profile image, a red dot and a skinnable background.
 * Every constructor inflates that layout and caches the child views, and the setters act on those
 * references. The title is kept in its own field and mirrored to the custom title view, which is
 * hidden when the title is empty.
 */
package com.yy.ourtimes.widget.Toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.SkinIcon;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.util.FileUtil;

public class ToolbarExMain extends Toolbar {
    private TextView titleView;

    private TextView mTvLeftText;
    private TextView mTvRightText;

    private View redPoint;

    private View mIvAvatar;

    private CharSequence title;

    public enum MainLoc {
        FEED, DISCOVER
    }

    /**
     * Inflates into this toolbar itself and zeroes the content insets, so the custom layout
     * reaches both edges.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_layout_for_main, this);

        setContentInsetsRelative(0, 0);

        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        redPoint = findViewById(R.id.view_red_point);

        mTvLeftText = (TextView) findViewById(R.id.tv_left);
        mTvRightText = (TextView) findViewById(R.id.tv_right);
        mIvAvatar = findViewById(R.id.iv_profile);

        // getTitle() returns the title stored while the superclass constructor ran, when titleView
        // was still null; passing it again now shows or hides the custom view.
        setTitle(getTitle());

    }

    public void setTitleViewListener(View.OnClickListener listener) {
        if (titleView != null) {
            titleView.setOnClickListener(listener);
        }
    }

    public void setTitleTextBg(SkinIcon skinIcon) {
        ImageView imageView = (ImageView) findViewById(R.id.iv_top_bg);
        loadTitleBackground(skinIcon, imageView);
    }

    /**
     * With skinning on, loads the skin file if its path exists and otherwise falls back to the
     * default resource. With skinning off, it always uses the default.
     */
    private void loadTitleBackground(SkinIcon skinIcon, ImageView imageView) {
        if (skinIcon.needSkin) {
            if (!FileUtil.isPathExisting(skinIcon.iconFilePath)) {
                imageView.setImageResource(skinIcon.defaultIcon);
            } else {
                ImageLoader.loadFileImage(skinIcon.iconFilePath, imageView);
            }
        } else {
            imageView.setImageResource(skinIcon.defaultIcon);
        }
    }
    
    /**
     * 在标题右侧显示或隐藏下拉箭头
     */
    public void setArrowVisible(boolean upDown) {
        // Bounds are set to the drawable's minimum size because setCompoundDrawables shows nothing
        // for a drawable without bounds.
        if (upDown) {
            Drawable drawable = getResources().getDrawable(R.drawable.feed_select_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Chooses the up or down arrow by the flag and puts it to the right of the title. Unlike
     * setArrowVisible, it never clears the arrow and skips a missing title view.
     */
    public void setTitleViewOnClick(boolean up) {
        if (titleView != null) {
            Drawable drawable;
            if (up) {
                drawable = getResources().getDrawable(R.drawable.feed_select_up);
            } else {
                drawable = getResources().getDrawable(R.drawable.feed_select_down);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public ToolbarExMain(Context context) {
        super(context);
        initView(context);
    }

    public ToolbarExMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ToolbarExMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the view. A non-empty one is shown only once titleView
        // exists, which is not yet the case during the superclass constructor.
        if (title == null || title.length() == 0) {
            titleView.setVisibility(GONE);
        } else if (titleView != null){
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
        // Stored even when the view was not updated, so getTitle returns the last value passed in.
        this.title = title;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    public void showRedPoint() {
        // Anonymous users never see the red dot; hideRedPoint has no such check.
        if (!Config.INSTANCE.isAnonymous()) {
            redPoint.setVisibility(VISIBLE);
        }
    }

    public void hideRedPoint() {
        redPoint.setVisibility(GONE);
    }

    public void setLeftText(int resId) {
        mTvLeftText.setText(resId);
    }

    public void hideLeftText() {
        mTvLeftText.setVisibility(GONE);
    }

    public void showLeftText() {
        mTvLeftText.setVisibility(VISIBLE);
    }

    public void setRightText(int resId) {
        mTvRightText.setText(resId);
    }

    public void hideRightText() {
        mTvRightText.setVisibility(GONE);
    }

    public void showRightText() {
        mTvRightText.setVisibility(VISIBLE);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        mTvRightText.setOnClickListener(listener);
    }

    public void showLeftAvatar() {
        mIvAvatar.setVisibility(VISIBLE);
    }

    public void hideLeftAvatar() {
        mIvAvatar.setVisibility(GONE);
    }


}
