/*
 * A RecyclerView that shows live-room chat through a CommentAdapter, caps its height at 150 dp and
 * shortens long nicknames before they reach the adapter. initAdapter must run before the view is
 * attached or any message is added, since attach, clear and the add methods all use mAdapter. The
 * view starts with a wrapping layout manager that grows up to the maximum height.
 * useDefaultLayoutManagerIfNeeded switches once to a fixed-height manager stacked from the end,
 * and clear switches back. Attaching sets the adapter and registers the data observer once;
 * detaching calls release.
 */
package com.yy.ourtimes.widget.commentview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.sdk.DimensionUtil;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.ChatMessage;
import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.widget.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间，接收弹幕
 */
public class CommentsView extends RecyclerView {

    CommentAdapter mAdapter;

    private static final String TAG = "CommentView";
    private int mMaxHeight;
    private static final int MAX_HEIGHT_DP = 150;
    /**
     * 在上次点击后至少2s内不滚动
     */
    private static final long MAX_TOUCH_NOT_MOVE_DURATION = 2000;
    private static final String Ellipsize = "...";
    private static final int MaxNickNameWidthDP = 116;
    private int mCachingListIndex = 1;
    private Paint mTextPaint;//绘画
    private Context mContext;

    private LinearLayoutManager mWrappedLayoutManager;
    private LinearLayoutManager mDefaultLayoutManager;
    private boolean mUseDefaultLayoutManager;

    boolean mIsTouching = false;
    long mLastTouchMillis;
    private boolean mHasAddedNormalText = false;

    private LruCache<String, String> mNickNameCache = new LruCache<String, String>(100);

    public CommentsView(Context context) {
        super(context);
        init(context);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is capped at mMaxHeight. AT_MOST lets the wrapping manager stay shorter,
        // while EXACTLY keeps the default manager at the full 150 dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMaxHeight,
                mUseDefaultLayoutManager ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
    }

    private void init(Context context) {
        mContext = context;

        mMaxHeight = DimensionUtil.dipToPx(mContext, MAX_HEIGHT_DP);

        mDefaultLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the newest items at the bottom once the list is taller than
        // the view.
        mDefaultLayoutManager.setStackFromEnd(true);
        mWrappedLayoutManager = new WrapLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // The wrapping manager comes first, so a short list takes only the height it needs.
        setLayoutManager(mWrappedLayoutManager);

        setOnTouchListener(new CommentsTouchListener(this));
    }

    public void initAdapter(Fragment fragment) {
        mAdapter = new CommentAdapter(mContext, fragment);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdapter != null) {// 理论上来说，不应该没有的
            setAdapter(mAdapter);
            // The flag stops a reattach from registering the same observer twice.
            if (!mAdapterDataObserverRegistered) {
                mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
                mAdapterDataObserverRegistered = true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release also sets a null adapter, which detaches CommentAdapter from this view and stops
        // its buffer and timer. The next attach sets it again.
        release();
    }

    /**
     * 展示系统信息
     */
    public void setLiveShowData(RoomData.RoomRoster host) {
        //展示系统消息
        addSystemMsgs(host.gongPingMsgs);
    }

    /**
     * 展示系统信息，加点内容到屏幕上
     */
    public void addSystemMsgs(String[] msgs) {
        // Each string becomes a type-2 message under the system nickname. The array goes through
        // addMessages as one batch, so three or more are inserted at once and fewer are buffered.
        // These nicknames are not truncated.
        if (!FP.empty(msgs)) {
            List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
            for (String msg : msgs) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.message = msg;
                chatMessage.chatType = 2;
                chatMessage.nickname = mContext.getString(R.string.system_msg);
                chatMessage.color = 0xFF6BB42D;
                chatMessages.add(chatMessage);
            }
            mAdapter.addMessages(chatMessages);
        }
    }

    /**
     * 清空消息
     */
    public void clear() {
        // Returns to the wrapping layout so the list can shrink again.
        mUseDefaultLayoutManager = false;
        setLayoutManager(mWrappedLayoutManager);
        mAdapter.clearMessages();
        mHasAddedNormalText = false;
    }

    public void addComment(ChatMessage comment) {
        // Set by the first message that is not type 2, the type used for system messages. Only
        // clear() resets it.
        if (!mHasAddedNormalText && comment != null && comment.chatType != 2) {
            mHasAddedNormalText = true;
            Logger.info(TAG, "has added true");
        }

        // Truncation runs first, so the adapter stores the shortened nickname.
        truncateNickname(comment);
        pushComment(comment);
    }

    public boolean hasAddedNormalText() {
        return mHasAddedNormalText;
    }

    private boolean mAdapterDataObserverRegistered = false;
    private final RecyclerView.AdapterDataObserver mAdapterDataObserver = new CommentsDataObserver(this);

    public void release() {
        if (mAdapter != null && mAdapterDataObserverRegistered) {
            mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
            mAdapterDataObserverRegistered = false;
        }

        this.setAdapter(null);
    }

    /**
     * 需要时切换到默认的 LayoutManager
     *
     * @return 是否发生了切换
     */
    final boolean useDefaultLayoutManagerIfNeeded() {
        if (mUseDefaultLayoutManager) {
            return false;
        }
        // Switches once the list has more than 4 items, or once the view is taller than 80% of the
        // maximum (above 120 dp of 150 dp). The switch holds until clear().
        if (mAdapter.getItemCount() > 4 || 0.8 * mMaxHeight < getHeight()) {
            setLayoutManager(mDefaultLayoutManager);
            mUseDefaultLayoutManager = true;
            return true;
        }
        return false;
    }

    final Runnable mAsyncScrollToBottom = new ScrollToBottomRunnable2(this);//强制滚动到最下面

    final void scrollToBottomIfIdle() {
        long now = System.currentTimeMillis();
        long untouchDuration = now - mLastTouchMillis;
        // Scrolls only when no touch is in progress and more than 2000 ms have passed since
        // mLastTouchMillis. The scroll is posted rather than run inline.
        if (!mIsTouching && untouchDuration > MAX_TOUCH_NOT_MOVE_DURATION) {
            post(mAsyncScrollToBottom);
        }
    }

    public void forceScrollToBottom() {
        scrollToPosition(mAdapter.getItemCount() - 1);
    }

    private boolean pushComment(ChatMessage comment) {
        return mAdapter.addMessage(comment);
    }


    /**
     * 按 scaledDensity 换算成像素
     */
    private float scaledPx(float px) {
        // Converts sp to pixels by scaledDensity and adds 0.5; 16 at a scaledDensity of 2 gives
        // 32.5.
        return (px * mContext.getResources().getDisplayMetrics().scaledDensity) + 0.5f;
    }

    /**
     * 返回字体尺寸的画笔
     */
    private
    @NonNull
    Paint getTextPaint() {
        // Created lazily once and reused for every measurement in this view.
        if (mTextPaint == null) {
            mTextPaint = new Paint();
            mTextPaint.setTextSize(scaledPx(16));
            return mTextPaint;
        } else {
            return mTextPaint;
        }
    }

    private float mEllipsizeWidth = 0;

    /**
     * 省略号的宽度
     */
    private float getEllipsizeWidth() {
        // A zero width means not yet measured, so measuring repeats until it gives a positive
        // width.
        if (mEllipsizeWidth > 0) {
            return mEllipsizeWidth;
        }
        mEllipsizeWidth = 0.0f;

        Paint paint = getTextPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(Ellipsize, 0, Ellipsize.length(), bounds);
        // Uses the glyph bounds of the three dots, not their advance width.
        mEllipsizeWidth = bounds.width();
        return mEllipsizeWidth;
    }

    private float mMaxNickNameWidth = 0;

    private float getMaxNickNameWidth() {
        if (mMaxNickNameWidth > 0) {
            return mMaxNickNameWidth;
        }
        mMaxNickNameWidth = DimensionUtil.dipToPx(mContext, MaxNickNameWidthDP);
        return mMaxNickNameWidth;
    }

    /**
     * 昵称过宽时截断并加省略号
     */
    private void truncateNickname(ChatMessage msg) {
        if (msg == null) {
            return;
        }

        final String nickname = msg.nickname;
        final int nicknameLen = FP.length(nickname);
        // Names of 8 characters or fewer are never measured or cached.
        if (nicknameLen <= 8) {
            return;
        }

        // Keyed by the original nickname, the cache holds the result (possibly the name itself)
        // for up to 100 names.
        String shortNicknameCache = mNickNameCache.get(nickname);
        if (shortNicknameCache != null) {
            msg.nickname = shortNicknameCache;
            return;
        }

        Rect bounds = new Rect();
        Paint p = getTextPaint();
        float maxWidth = getMaxNickNameWidth();
        p.getTextBounds(nickname, 0, nickname.length(), bounds);
        // A long name that still fits 116 dp is cached as itself, so later messages skip measuring
        // it.
        if (bounds.width() <= maxWidth) {
            mNickNameCache.put(nickname, nickname);
            return;
        }

        // The room left for the prefix is the maximum width minus the ellipsis width. Lengths are
        // tried downwards from one less than the full length, and the first prefix that fits gets
        // the ellipsis. If none fits down to one character, the nickname stays unchanged and is
        // not cached.
        float destWidth = maxWidth - getEllipsizeWidth();
        for (int len = nicknameLen - 1; len > 0; len--) {
            p.getTextBounds(nickname, 0, len, bounds);
            if (bounds.width() <= destWidth) {//试图找到合适的大小
                String shortName = nickname.substring(0, len) + Ellipsize;
                msg.nickname = shortName;
                mNickNameCache.put(nickname, shortName); // cache
                break;
            }
        }
    }
}
