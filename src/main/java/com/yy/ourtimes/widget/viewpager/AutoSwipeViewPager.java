/*
 * A ViewPager that pages itself on a timer by posting AutoPlayTask to its own handler. Play starts
 * when the view attaches and stops when it detaches; taskStart keeps startPlay from posting a
 * second copy of the task while one is pending.
 */
package com.yy.ourtimes.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoSwipeViewPager extends ViewPager {

    public static final String TAG = "AutoSwipeViewPager";

    private static final int interval = 5000;
    private boolean taskStart = false;

    Handler handler = new Handler();
    Runnable playTask = new AutoPlayTask(this);

    public AutoSwipeViewPager(Context context) {
        this(context, null);
    }

    public AutoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlay() {
        startTask();
    }

    private void startTask() {
        // Nothing starts without an adapter, so a pager that gets its adapter after attaching
        // needs another startPlay call.
        if (!taskStart && getAdapter() != null) {
            // Removing first clears any task still posted before the new one is queued.
            handler.removeCallbacks(playTask);
            handler.postDelayed(playTask, interval);
            taskStart = true;
        }
    }

    public void stopPlay() {
        handler.removeCallbacks(playTask);
        taskStart = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }
}
