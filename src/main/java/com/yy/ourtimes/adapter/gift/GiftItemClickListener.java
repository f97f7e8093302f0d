/*
 * Handles a tap on a gift cell by reporting the gift to the adapter's item listener and then
 * marking this cell as the selected one; without a listener the tap does nothing.
 */
package com.yy.ourtimes.adapter.gift;

import android.view.View;

import com.yy.ourtimes.entity.gift.Gift;

class GiftItemClickListener implements View.OnClickListener {
	final GiftRecyclerAdapter.GiftViewHolder holder;
	final Gift gift;

	GiftItemClickListener(GiftRecyclerAdapter.GiftViewHolder holder, Gift gift) {
		this.holder = holder;
		this.gift = gift;
	}

	@Override
	public void onClick(View view) {
		if (holder.adapter.itemClickListener != null) {
			holder.adapter.itemClickListener.onItemClick(holder.itemView, gift);

			//选择礼物更新选中状态
			holder.adapter.selectedHolder = holder;
			holder.setSelectedState(true);
		}
	}
}
