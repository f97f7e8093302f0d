/*
 * Shows the gift picker grid, where each cell binds one gift's name, bag count, price and intimacy
 * and tracks whether it is selected. A selected cell plays the gift's frame sequence, loaded by a
 * GiftFrameLoadTask, while other cells show the static icon. The attach listener replays or clears
 * that animation as cells scroll in and out, and the click listener moves the selection. The
 * adapter remembers the last selected holder so that clearSelectionIfChanged can reset it.
 */
package com.yy.ourtimes.adapter.gift;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.BaseListAdapter;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.gift.GiftModel;
import com.yy.ourtimes.model.gift.RookieGiftModel;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class GiftRecyclerAdapter extends BaseListAdapter<Gift> {
    public static final String TAG = "GiftRecyclerAdapter";

	@InjectBean
    private GiftModel giftModel;

	@InjectBean
	private RookieGiftModel settingsModel;

	Context context;

	//记录上一次选择的礼物
	GiftViewHolder selectedHolder = null;

	public GiftRecyclerAdapter(Context context, List<Gift> gift) {
		DI.inject(this);

		setItems(gift);
		this.context = context;
	}

	public void updateGifts(List<Gift> gift) {
		setItems(gift);
	}

	/**
	 * Deselects the remembered holder only when the new gift has a different props id, so picking
	 * the same gift again keeps it highlighted.
	 */
	public void clearSelectionIfChanged(Gift newGift) {
		if (selectedHolder != null && selectedHolder.gift.getPropsId() != newGift.getPropsId()) {
			selectedHolder.setSelectedState(false);
			selectedHolder = null;
		}
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
		return new GiftViewHolder(view);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
		super.onBindViewHolder(viewHolder, position);

		Gift gift = getItemAt(position);
		viewHolder.bindItem(gift);
		viewHolder.unbindItem(gift);
	}

	public class GiftViewHolder extends BaseListAdapter<Gift>.BaseViewHolder {

		//外部adapter的引用，供监听器和加载任务使用
		final GiftRecyclerAdapter adapter = GiftRecyclerAdapter.this;

		Gift gift;
		ImageView iconView;
		boolean selected;
        AnimationDrawable frameAnimation;
        /**
         * 当前动画数据是否准备完毕，帧加载任务完成时置为true
         */
        boolean animationReady = false;
		private View backgroundView;
		private TextView nameView;
		private TextView priceView;
		private TextView countView;
		private TextView intimacyView;

		/**
		 * Current frame loader. playSequence starts one only while this is null, and bindGift
		 * cancels it and clears it; a cancelled loader's late result is then dropped by its own
		 * isCancelled check.
		 */
		private AsyncTask<Void, Drawable, AnimationDrawable> frameLoadTask;
		private Map<String, WeakReference<BitmapDrawable>> drawableCache = new ArrayMap<>();

		@Override
		public void bindItem(Object item) {
			bindGift((Gift) item);
		}
		
		public GiftViewHolder(View parent) {
	        super(parent);

			iconView = (ImageView) parent.findViewById(R.id.iv_item_gift);
			backgroundView = parent.findViewById(R.id.view_item_bg);
			nameView = (TextView) parent.findViewById(R.id.tv_item_gift_name);
			priceView = (TextView) parent.findViewById(R.id.tv_item_gift_price);
			countView = (TextView) parent.findViewById(R.id.tv_bag_count);
			intimacyView = (TextView) parent.findViewById(R.id.tv_item_gift_intimacy);

			parent.addOnAttachStateChangeListener(new GiftAttachStateListener(this, GiftRecyclerAdapter.this));
	    }

		/**
		 * Resets animation state first because the holder is recycled: the old animation is
		 * stopped, an unfinished loader is cancelled without interrupting it, and both references
		 * are cleared so playSequence starts fresh for the new gift.
		 */
		public void bindGift(Gift gift) {
			//重用holder时重置动画
			animationReady = false;
			if (frameAnimation != null && frameAnimation.isRunning()) {
				frameAnimation.stop();
			}
			if (frameLoadTask != null) {
				frameLoadTask.cancel(false);
			}
			frameAnimation = null;
			frameLoadTask = null;

			this.gift = gift;

			if (gift.isUsable() && gift.isVisible()) {
				itemView.setVisibility(View.VISIBLE);
				itemView.setOnClickListener(new GiftItemClickListener(this, gift));

				// name
				nameView.setText(gift.getName());

				//小蛋糕特殊处理
				if (gift.getBagCount() <= 0) {
					// With no bag stock, props id 210026 still shows a count of 0 for rookie
					// users, and every other empty gift hides the count.
					if (gift.getPropsId() == 210026L && settingsModel.isRookieUser()) {
						countView.setVisibility(View.VISIBLE);
						countView.setText("0");
					} else {
						countView.setVisibility(View.GONE);
					}
				} else {
					countView.setVisibility(View.VISIBLE);
					countView.setText(formatBagCount(gift.getBagCount()));
				}

				// currency, price
				if (!FP.empty(gift.getPricingList())) {
					// Price comes from the first pricing entry when there is one, e.g. an amount
					// of 5 fills gift_price with "5"; otherwise props id 210025 shows the gift
					// name, 210026 a fixed 10, and the rest show nothing.
					priceView.setText(context.getString(R.string.gift_price, String.valueOf(gift.getPricingList().get(0).getCurrencyAmount())));
				} else if (gift.getPropsId() == 210025L){ //红包
					priceView.setText(gift.getName());
				} else if (gift.getPropsId() == 210026L){
					priceView.setText(context.getString(R.string.gift_price, String.valueOf(10)));
				} else {
					priceView.setText("");
				}

				if (!FP.empty(gift.getPricingList())) {
					intimacyView.setText(context.getString(R.string.gift_intimacy,String.valueOf(gift.getPricingList().get(0).getIntimacy())));
				} else if (gift.getPropsId() == 210025L){ //红包
					intimacyView.setText(R.string.rp_gift_value);
				} else {
					intimacyView.setText("");
				}

				//比较礼物id，如果是之前选择好的需要更新选中状态
				if (gift.getPropsId() == AppPreferences.getSelectedGiftId(context)) {
					// The gift saved in preferences as selected becomes the remembered holder and
					// starts its animation, so the selection survives scrolling and rebinds.
					selectedHolder = this;
					setSelectedState(true);
				} else {
					setSelectedState(false);
				}
			} else {
				itemView.setVisibility(View.GONE);
			}
		}

		@Override
		public void unbindItem(Gift gift) {

		}

		/**
		 * Selected cells get a highlight that depends on settingsModel.isDrawing() and play the
		 * frame sequence, falling back to the static icon when there is none; unselected cells
		 * drop any animation and show the static icon.
		 */
		public void setSelectedState(boolean selected) {
            this.selected = selected;
			if (selected) {
				backgroundView.setBackgroundResource(settingsModel.isDrawing() ? R.drawable.bg_gift_grid_white : R.drawable.bg_gift_grid);
                //播放循环动画
                if (!playSequence(gift)) {
                    loadIcon(gift);
                }
			} else {
				backgroundView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                clearIcon();
                loadIcon(gift);
			}
		}

		private void loadIcon(Gift gift) {
			if (frameAnimation != null && frameAnimation.isRunning()) {
				frameAnimation.stop();
			}

			if (gift == null || gift.getDesc() == null) {
				return;
			}
			File file = new File(FileUtil.getGiftIconPath(gift.getDesc().getStaticIcon()));
			if (file.exists()) {
				ImageLoader.displayFile(file.getPath(), iconView);
			} else {
				ImageLoader.display(gift.getDesc().getStaticIcon(), iconView);
			}
		}

		/**
		 * Returns true whenever the gift has a non-empty frame list, even while frames are still
		 * loading, so the caller falls back to the static icon only for gifts with no sequence.
		 */
		private boolean playSequence(Gift gift) {
			if (gift == null || gift.getDesc() == null) {
				return false;
			}

			List<String> paths = gift.getDesc().getSequenceList();
			if (FP.empty(paths)) {
				return false;
			}

            if (frameAnimation != null && animationReady) {
				//如果动画已经加载好了，重新显示时立即显示并播放
                if (!frameAnimation.isRunning()) {
                    iconView.setImageDrawable(frameAnimation);
                    frameAnimation.start();
                }
            } else if (frameLoadTask == null) {
				//有必要则重新开始加载
				startFrameLoad(paths, (int) (gift.getDesc().getSequenceInterval() * 1000));
			}
			return true;
		}

		private void startFrameLoad(List<String> paths, int interval) {
			frameLoadTask = new GiftFrameLoadTask(this, paths, interval);
			frameLoadTask.execute();
		}

        /**
         * Acts only when the icon currently holds an AnimationDrawable; frameAnimation and
         * animationReady are kept, so playSequence can put the same animation back on reattach.
         */
        final void clearIcon() {
            //停止老的循环动画
            if (iconView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) iconView.getDrawable()).stop();
                //清除资源
                iconView.setImageDrawable(null);
            }
        }

		/**
		 * Called from GiftFrameLoadTask's background work. Returns the cached drawable while it is
		 * still alive; otherwise it reads the image bounds first and decodes at a power-of-two
		 * sample size that fits the cell.
		 */
		BitmapDrawable loadBitmap(String path) {
			WeakReference<BitmapDrawable> cache = drawableCache.get(path);
			if (cache != null) {
				BitmapDrawable drawable = cache.get();
				if (drawable != null) {
					return drawable;
				}
			}

			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, decodeOptions);
			// 根据itemView在屏幕上的宽高来计算缩放比
			int width = itemView.getWidth();
			int height = itemView.getHeight();
			// Scale doubles until both sides fit, e.g. a 400x300 image in a 120x120 cell goes 1,
			// 2, 4; before layout the cell size is 0 and the full image is decoded.
			int scale = 1;
			if (width > 0 && height > 0) {
				while ((decodeOptions.outWidth / scale > width || decodeOptions.outHeight / scale > height)) {
					scale *= 2;
				}
			}
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inSampleSize = scale;
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(path, decodeOptions));
			drawableCache.put(path, new WeakReference<>(drawable));
			return drawable;
		}
	}

	private String formatBagCount(int count) {
		//大于999显示999+
		return count > 999 ? "999+" : String.valueOf(count);
	}

	/**
	 * Updates only the first item with the given props id and rebinds just that position; an
	 * unknown id changes nothing.
	 */
	public void updateBagCount(int bagCount, long propsId) {
        for (int i = 0; i < getItemCount(); i++) {
            Gift item = getItemAt(i);
            if (item.getPropsId() == propsId) {
                //修改背包数量更新本地数据并给通知刷新
                item.setBagCount(bagCount);
                notifyItemChanged(i);
                break;
            }
        }
	}
}
