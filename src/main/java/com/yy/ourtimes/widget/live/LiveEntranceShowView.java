/*
 * Shows entrance banners one at a time near the right edge. enter either shows an entry at once or
 * queues it while one is on screen. Showing builds an item view; its background load triggers the
 * slide-in, the slide-in's end starts a delayed fade-out, and the fade-out's end removes the item
 * and shows the next queued entry. mIsItemViewShowing and the two animator fields are shared with
 * those listener classes, and the queue drains only through that fade-out chain. hide and show
 * toggle this view and its current children, and new items follow the hidden state.
 */
package com.yy.ourtimes.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.ScrollEntry;
import com.yy.ourtimes.entity.ScrollText;
import com.yy.ourtimes.util.DisplayUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 入场动画显示控件
 */
public class LiveEntranceShowView extends FrameLayout {

    private static final String TAG = "LiveEntranceShowView";

    /**
     * Screen width in pixels, read once at class load. ShowItemStarter subtracts stopX and the
     * item width from it to get the slide distance.
     */
    static final int TRANSLATE_X = DisplayUtil.getScreenWidth();

    private static final int ENTER_DURATION = 1000;
    private static final int ALPHA_DURATION = 1000;
    private static final int DEFAULT_STAY_DURATION = 4 * 1000;

    /**
     * Shared by every item: item-sized, aligned to the end edge and centred vertically.
     * ShowItemStarter passes it to addView.
     */
    FrameLayout.LayoutParams mLayoutParams;

    /**
     * Entries waiting while one is on screen, in arrival order. AlphaAnimationListener polls it
     * after each fade-out.
     */
    private final Queue<ScrollEntry> mShowQueue = new LinkedList<>();

    /**
     * Set by ShowItemStarter so that cancel can stop the slide-in of the current item.
     */
    ViewPropertyAnimator mTranslateAnimator;
    private ViewPropertyAnimator mAlphaAnimator;

    /**
     * True from showEntry until the fade-out ends or cancel runs. While true, enter queues entries
     * instead of showing them.
     */
    boolean mIsItemViewShowing;
    /**
     * Kept so that items created while hidden start as GONE.
     */
    private boolean mIsHidden;

    private Context mContext;

    // 供动画监听器调用
    static void startShowEntry(LiveEntranceShowView view, ScrollEntry enterMessage) {
        view.showEntry(enterMessage);
    }

    public LiveEntranceShowView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveEntranceShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveEntranceShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_live_entrance_show, this);
        mContext = context;
        mLayoutParams = new FrameLayout.LayoutParams(LiveEntranceShowItemView.ITEM_VIEW_WIDTH, LiveEntranceShowItemView.ITEM_VIEW_HEIGHT);
        mLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    }

    public void enter(ScrollEntry enterMessage) {
        Logger.info(TAG, "enter");
        if (mIsItemViewShowing) {
            enqueue(enterMessage);
        } else {
            showEntry(enterMessage);
        }
    }

    /**
     * Drops every queued entry from the given user. The iterator allows removal during the loop.
     * An entry already on screen is not affected.
     */
    public void cancel(long uid) {
        Iterator<ScrollEntry> iterator = mShowQueue.iterator();
        while (iterator.hasNext()) {
            ScrollEntry message = iterator.next();
            if (message.liveMessage.uid == uid) {
                iterator.remove();
            }
        }
    }

    private void showEntry(ScrollEntry enterMessage) {
        Logger.info(TAG, "show");
        if (enterMessage == null) {
            return;
        }
        ScrollText showInfo = enterMessage.showInfo;
        if (showInfo == null) {
            return;
        }
        Logger.info(TAG, "show text:%s", showInfo.text);
        // Set before the asynchronous background load, so entries arriving meanwhile are queued
        // rather than stacked on top.
        mIsItemViewShowing = true;
        LiveEntranceShowItemView itemView = new LiveEntranceShowItemView(mContext);
        itemView.setVisibility(mIsHidden ? GONE : VISIBLE);
        // Starts shifted right by its own width. With end gravity, this puts it just past the
        // parent's right edge until the slide-in moves it.
        itemView.setTranslationX(LiveEntranceShowItemView.ITEM_VIEW_WIDTH);
        // The view is not added here; ShowItemStarter adds it once the background load completes
        // or fails.
        itemView.populateView(enterMessage, new ShowItemStarter(this, itemView, showInfo, enterMessage));
    }

    /**
     * Waits stayDuration ms, then fades over 1000 ms; for example, 3000 gives 4 s from slide-in
     * end to removal. View.animate() returns the same animator object the slide-in used. So this
     * replaces its listener, and both animator fields end up pointing at one object.
     */
    final void startAlphaAnimation(ScrollEntry enterMessage, LiveEntranceShowItemView itemView, long stayDuration) {
        mAlphaAnimator = itemView.animate();
        mAlphaAnimator.setListener(new AlphaAnimationListener(this, itemView, enterMessage));
        mAlphaAnimator.alpha(0)
                .setStartDelay(stayDuration)
                .setDuration(ALPHA_DURATION)
                .start();
    }

    private void enqueue(ScrollEntry enterMessage) {
        mShowQueue.add(enterMessage);
    }

    /**
     * Returns null when the queue is empty; showEntry treats null as "nothing to show".
     */
    final ScrollEntry dequeue() {
        return mShowQueue.poll();
    }

    public void release() {
        cancel();
    }

    /**
     * Stops running animations, whose cancel listeners remove the item, then empties the queue. It
     * clears the flag so the next enter shows immediately.
     */
    public void cancel() {
        Logger.info(TAG, "cancel");
        cancelAnimators();
        mShowQueue.clear();
        mIsItemViewShowing = false;
    }

    private void cancelAnimators() {
        if (mTranslateAnimator != null) {
            mTranslateAnimator.cancel();
        }
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
    }

    public void show() {
        mIsHidden = false;
        setChildViewVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        mIsHidden = true;
        setChildViewVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Only affects current children; items added later take their visibility from mIsHidden in
     * showEntry.
     */
    private void setChildViewVisibility(int visibility) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                childView.setVisibility(visibility);
            }
        }
    }
}
