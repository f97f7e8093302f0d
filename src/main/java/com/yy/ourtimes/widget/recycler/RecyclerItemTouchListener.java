/*
 * Turns touches on a RecyclerView into item-click, long-press and any-tap callbacks, using a
 * GestureDetector fed from onInterceptTouchEvent. A tap is recognised when the detector returns
 * true through GestureListener.onSingleTapUp. Long presses are reported by GestureListener itself.
 */
package com.yy.ourtimes.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    OnItemClickListener listener;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context,new GestureListener(this,recyclerView));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow){

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        View childView = view.findChildViewUnder(event.getX(), event.getY());
        // Events reach the detector only while a listener is set. With no listener, no gesture is
        // tracked, so long presses are not reported either.
        boolean tapped = listener != null && gestureDetector.onTouchEvent(event);
        if (childView != null && tapped) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        // OnRecyclerClick fires on every tap: after onItemClick when a child was hit, and also for
        // taps on empty space.
        if (tapped) {
            listener.OnRecyclerClick();
        }
        // Never intercepts, so the RecyclerView and its children still receive the whole gesture,
        // including scrolls.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    /**
     * 我们通过这个接口来回传给外面的条目点击事件和条目长按事件。
     */
    public static interface OnItemClickListener {
        void OnRecyclerClick();
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }
}
