/*
 * Keeps a gift cell's icon animation in step with window attachment: detaching stops and clears
 * the animated drawable, and reattaching replays the cell's selected or unselected state once its
 * frames have loaded.
 */
package com.yy.ourtimes.adapter.gift;

import android.view.View;

class GiftAttachStateListener implements View.OnAttachStateChangeListener {
    final GiftRecyclerAdapter.GiftViewHolder holder;
    final GiftRecyclerAdapter adapter;

    GiftAttachStateListener(GiftRecyclerAdapter.GiftViewHolder holder, GiftRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (holder.gift != null && holder.animationReady) {
            //重新绑定数据，此时开始播放动画
            holder.setSelectedState(holder.selected);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        //移出屏幕时停止当前正在播放的动画
        holder.clearIcon();
    }
}
