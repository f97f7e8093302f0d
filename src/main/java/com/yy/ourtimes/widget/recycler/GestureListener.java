/*
 * Gesture callbacks for RecyclerItemTouchListener. Tap-ups are reported as handled, so the
 * detector's onTouchEvent returns true for them. A long press over a child calls onItemLongClick
 * with that child's adapter position.
 */
package com.yy.ourtimes.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemTouchListener parent;
    final RecyclerView recyclerView;

    GestureListener(RecyclerItemTouchListener parent, RecyclerView recyclerView) {
        this.parent = parent;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && parent.listener != null) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a child whose
            // position is not yet known.
            parent.listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
    }
}
