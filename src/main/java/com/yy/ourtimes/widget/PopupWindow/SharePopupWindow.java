/*
 * Share panel that lists share targets in a four-column grid and reports the chosen one as an
 * integer type code. Items come from three index-aligned arrays of type, icon and label, filtered
 * by device and by hideAppShare, and the item count picks the layout. ShareItemClickListener sets
 * hasShare and forwards the type to the ShareDoListener, and ShareDismissListener calls the
 * ShareCancelListener only when nothing was shared. The adapter's type 199 entry can later be
 * greyed out, removed or added again.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.BaseListAdapter;
import com.yy.ourtimes.util.DeviceUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享
 * <p/>
 */
public class SharePopupWindow extends BasePopupWindow {
    private View mMenuView;
    /**
     * Index i in typeArray, iconOffId and stringId describes the same target. The loops run to
     * stringId.length, so all three arrays must stay the same length and in the same order.
     */
    private int[] typeArray = {5, 200, 7,
            6, 8, 199};
    private int[] iconOffId = {R.drawable.share_wechat_off, R.drawable.share_pyq_off, R.drawable.share_sina_off,
            R.drawable.share_qq_off, R.drawable.share_qqzone_off, R.drawable.share_me_off};
    private int[] stringId = {R.string.share_wechat, R.string.share_friend_circle, R.string.share_sina,
            R.string.share_qq, R.string.share_qqzone, R.string.share_me};
    private ShareAdapter adapter;
    private TextView sharePanelTitle;
    ShareDoListener mOnDoShareListener;
    ShareCancelListener mOnCancelListener;
    /**
     * Read by the dismiss listener to tell a completed share from a cancel.
     */
    boolean hasShare;
    /**
     * When true, the click listener sends type 2 for the type 7 item.
     */
    boolean sinaWeb;

    public SharePopupWindow(Context context) {
        // Defaults hideAppShare to false, so the type 199 entry is included.
        this(context, false);
    }

    public void setSinaWeb(boolean sinaWeb) {
        this.sinaWeb = sinaWeb;
    }

    /**
     * Builds a fresh list from the index-aligned arrays, skipping type 199 when hideAppShare is
     * true.
     */
    private List<ShareItem> buildShareItems(boolean hideAppShare) {
        List<ShareItem> itemList = new ArrayList<>();
        // On the device this check matches, only the type 7 entry is kept, so the list has one
        // item at most.
        if (DeviceUtil2.isAsusZ00DUO()) {
            for (int i = 0; i < stringId.length; i++) {
                if (hideAppShare && typeArray[i] == 199) {
                    continue;
                }
                if (typeArray[i] == 7) {
                    itemList.add(new ShareItem(typeArray[i], iconOffId[i], mContext.getString(stringId[i])));
                }
            }
        } else {
            for (int i = 0; i < stringId.length; i++) {
                if (hideAppShare && typeArray[i] == 199) {
                    continue;
                }
                itemList.add(new ShareItem(typeArray[i], iconOffId[i], mContext.getString(stringId[i])));
            }
        }
        return itemList;
    }

    public SharePopupWindow(Context context, boolean hideAppShare) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView(inflater, hideAppShare);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupAnimation);
    }

    private void initView(LayoutInflater inflater, boolean hideAppShare) {
        List<ShareItem> shareItemList = buildShareItems(hideAppShare);
        // The count picks the layout: six items, or five with hideAppShare, use
        // popup_window_share, while the single item on the matched device uses the one-line
        // layout. This choice is made once and does not change when items are added or removed
        // later.
        if (shareItemList.size() > 3) {
            mMenuView = inflater.inflate(R.layout.popup_window_share, null);
        } else {
            mMenuView = inflater.inflate(R.layout.popup_window_share_one_line, null);
        }


        sharePanelTitle = (TextView) mMenuView.findViewById(R.id.tv_share_panel_title);
        RecyclerView recyclerView = (RecyclerView) mMenuView.findViewById(R.id.recycler_share);
        // Four columns, so six items fill one row of four and a second row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new ShareAdapter(shareItemList, mContext);
        // The click and dismiss listeners both hold this window and share the hasShare and
        // callback fields.
        adapter.setOnItemClickListener(new ShareItemClickListener(this));
        recyclerView.setAdapter(adapter);

        setOnDismissListener(new ShareDismissListener(this));
    }

    public void setTitle(String title) {
        // A null or empty title keeps the title already in the layout.
        if (sharePanelTitle != null && !TextUtils.isEmpty(title)) {
            sharePanelTitle.setText(title);
        }
    }

    public void unEnableAppShare() {
        // adapter is always assigned in the constructor, so this call has no null case.
        adapter.setAppShareEnabled(false);
    }

    public void enableAppShare() {
        adapter.setAppShareEnabled(true);
    }

    public void visibleAppShare(boolean visible) {
        if (adapter != null) {
            // Passes the request on; with visible false an existing type 199 entry is removed, and
            // with true a missing one is added.
            adapter.setAppShareVisible(visible);
        }
    }

    /**
     * Mutable row model; enabled controls the greyed-out look, and the adapter's methods change
     * the items in place.
     */
    public static class ShareItem {
        public int type;
        public int iconRes;
        public String label;
        public boolean enabled = true;
        public boolean visible = true;

        public ShareItem(int type, int iconRes, String label) {
            this.type = type;
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    public static class ShareAdapter extends BaseListAdapter<ShareItem> {
        private Context context;

        public ShareAdapter(List<ShareItem> items, Context context) {
            // The list is kept as given, not copied, so later removals and additions change the
            // list built by buildShareItems.
            this.items = items;
            this.context = context;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
            return new ShareItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
            super.onBindViewHolder(baseViewHolder, position);
            ShareItem shareItem = (ShareItem) getItemAt(position);
            // unbindItem is empty in this holder, so only bindItem affects the view.
            baseViewHolder.bindItem(shareItem);
            baseViewHolder.unbindItem(shareItem);
        }

        /**
         * Changes only the first type 199 item and redraws once. If that item was hidden or never
         * added, nothing happens.
         */
        public void setAppShareEnabled(boolean appShareEnabled) {
            for (int i = 0; i < items.size(); i++) {
                ShareItem item = items.get(i);
                if (item.type == 199) {
                    item.enabled = appShareEnabled;
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        /**
         * Four cases: present and visible changes nothing, present and hidden removes it, absent
         * and visible adds it, absent and hidden changes nothing.
         */
        public void setAppShareVisible(boolean visible) {
            for (int i = 0; i < items.size(); i++) {
                ShareItem item = items.get(i);
                if (item.type == 199) {
                    if (!visible) {
                        // Removing inside the loop is allowed here only because the method returns
                        // straight afterwards, before the next index is read.
                        items.remove(item);
                        notifyDataSetChanged();
                    }
                    return;
                }
            }

            if (visible) {
                // A re-added entry goes to the end of the list. Hiding and then showing it moves
                // it after any items added since, and on the matched device it adds a second item
                // without changing the layout.
                items.add(new ShareItem(199, R.drawable.share_me_off, context.getString(R.string.share_me)));
                notifyDataSetChanged();
            }

        }

        private class ShareItemViewHolder extends BaseViewHolder {
            private TextView titleView;
            private ImageView iconView;

            public ShareItemViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_share_item);
                iconView = (ImageView) itemView.findViewById(R.id.iv_share_item);
            }

            @Override
            public void bindItem(Object object) {
                ShareItem item = (ShareItem) object;
                titleView.setText(item.label);
                iconView.setImageResource(item.iconRes);

                // Both branches set every property because holders are recycled. A disabled item
                // drops to half alpha and stops taking clicks, and an enabled one is reset to full
                // alpha.
                if (!item.enabled) {
                    iconView.setAlpha(0.5f);
                    titleView.setAlpha(0.5f);
                    itemView.setEnabled(false);
                } else {
                    iconView.setAlpha(1.0f);
                    titleView.setAlpha(1.0f);
                    itemView.setEnabled(true);
                }
            }

            @Override
            public void unbindItem(ShareItem item) {

            }
        }
    }

    public void setOnDoShareListener(ShareDoListener listener) {
        mOnDoShareListener = listener;
    }

    public void setOnCancelListener(ShareCancelListener listener) {
        mOnCancelListener = listener;
    }

    public interface ShareDoListener {
        void doShare(int shareType);
    }

    public interface ShareCancelListener {
        void onCancel();
    }
}
