/*
 * Click listener that each entrance item view installs on itself; it keeps a reference to that
 * item.
 */
package com.yy.ourtimes.widget.live;

import android.view.View;

/**
 * 点击入场消息监听器
 */
class ItemClickListener implements View.OnClickListener {

    final LiveEntranceShowItemView itemView;

    ItemClickListener(LiveEntranceShowItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {

    }
}
