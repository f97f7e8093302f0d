/*
 * Builds one entrance banner: a fixed-size row with avatar, nickname and welcome text over a
 * background image. populateView fills the texts and avatar from an entry, then asks Glide for the
 * background. Only after that load finishes or fails does the given starter run, and it is the
 * starter that adds this view to the parent. So callers hand the view over through the starter
 * rather than adding it themselves.
 */
package com.yy.ourtimes.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.ScrollEntry;
import com.yy.ourtimes.entity.ScrollText;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.TextEllipsizer;
import com.yy.ourtimes.widget.LmjPortrait;

import rx.functions.Action0;

/**
 * 活动显示项
 */
public class LiveEntranceShowItemView extends RelativeLayout {

    /**
     * Size in pixels, converted once at class load. The parent uses it for the layout params of
     * every item and as the starting offset of the slide-in.
     */
    public static final int ITEM_VIEW_WIDTH = DisplayUtil.dpToPx(133);
    public static final int ITEM_VIEW_HEIGHT = DisplayUtil.dpToPx(37);

    private TextView mTvNickname;
    private TextView mTvWelcomeText;

    private LmjPortrait mIvAvatar;
    View mRootView;

    public LiveEntranceShowItemView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveEntranceShowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveEntranceShowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the item layout into this view itself, so the lookups below search that inflated
     * tree. All three constructors route here.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_live_entrance_show_item, this);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvWelcomeText = (TextView) findViewById(R.id.tv_welcome_text);
        mIvAvatar = (LmjPortrait) findViewById(R.id.iv_avatar);
        mRootView = findViewById(R.id.root_view);
    }

    public void populateView(ScrollEntry message, Action0 starter) {
        ScrollText showInfo = message.showInfo;
        // Without display info or a live message, nothing is filled, no background is requested
        // and the starter is not called, so the item is never added or animated.
        if (showInfo == null || message.liveMessage == null) {
            return;
        }
        // Both strings go through the ellipsizer with the limit 7 and an empty suffix. A null
        // result is shown as an empty string.
        String ellipsizeNick = TextEllipsizer.ellipsize(mTvNickname, message.liveMessage.nick, 7, "");
        String ellipsizeText = TextEllipsizer.ellipsize(mTvWelcomeText, showInfo.text, 7, "");
        mTvNickname.setText(ellipsizeNick == null ? "" : ellipsizeNick);
        mTvWelcomeText.setText(ellipsizeText == null ? "" : ellipsizeText);
        mIvAvatar.setImageResources(0L, message.liveMessage.headerUrl, false, 0);
        final Context context = getContext();
        // With no context, the background is not loaded and the starter never runs.
        if (context != null) {
            loadBackground(context, showInfo.imgUrl, starter);
        }
        setOnClickListener(new ItemClickListener(this));
    }

    /**
     * The target applies the loaded or fallback background, then invokes the starter.
     */
    private void loadBackground(Context context, String imgUrl, Action0 starter) {
        Glide.with(context)
                .load(imgUrl)
                .into(new BackgroundLoadTarget(this, starter));
    }

}
