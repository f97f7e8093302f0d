/*
 * Shows a fans ranking in a RecyclerView whose optional first row is a supplied header view. Each
 * item's own type picks its layout, so TYPE_HEADER2 items use the tips layout and skip rank
 * details. Ordinary items get a rank badge, colors, spacing and a divider. Titles given to
 * setTitles fill the tips text when a row binds, and each bound row gets a UserCardClickListener.
 */
package com.yy.ourtimes.adapter.rank;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.HeaderFooterAdapter;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.widget.LmjPortrait;

import java.text.DecimalFormat;
import java.util.List;

public class FansIntimacyAdapter extends HeaderFooterAdapter<RichFansInfo2.RankItem> {
    private static final String TAG = "FansIntimacyAdapter";
    /**
     * Groups thousands with commas, e.g. 1234567 is shown as 1,234,567.
     */
    private DecimalFormat numberFormat = new DecimalFormat("#,###");
    FragmentActivity activity;
    boolean fromRank;
    public static final int TYPE_HEADER2 = 1;

    public FansIntimacyAdapter(FragmentActivity activity, boolean fromRank) {
        this.activity = activity;
        this.fromRank = fromRank;
    }

    @Override
    public HeaderFooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        Context context = parent.getContext();
        // The header type wraps the adapter's headerView instead of inflating anything;
        // TYPE_HEADER2 and every other type inflate their own layout.
        if (viewType == TYPE_HEADER2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fans_intimacy_header, parent, false);
        } else if (viewType == TYPE_HEADER) {
            return new FooterViewHolder(headerView);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_fans_intimacy, parent, false);
        }
        return new FansIntimacyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HeaderFooterViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // The header row has no item, so nothing is bound there.
        if (position == 0 && hasHeader()) {
            return;
        }

        RichFansInfo2.RankItem rankItem = getItemAt(position);
        // A missing item is only logged, so the recycled row keeps whatever it showed before.
        if (rankItem == null) {
            Logger.error(TAG, "onBindViewHolder item is null, position:%d", position);
        } else {
            viewHolder.bindItem(rankItem);
            viewHolder.unbindItem(rankItem);
            FansIntimacyViewHolder holder = (FansIntimacyViewHolder) viewHolder;
            // Counting the header row, an extra space shows only at position 11 and the divider
            // hides only at position 10; TYPE_HEADER2 rows skip this.
            if(rankItem.getType()!=TYPE_HEADER2){
                holder.spaceView.setVisibility(position == 11 ? View.VISIBLE : View.GONE);
                holder.dividerView.setVisibility(position == 10 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Non-header rows take their view type from the item, and a null item gives 0.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }

        RichFansInfo2.RankItem item = getItemAt(position);
        return item != null ? item.getType() : 0;
    }

    /**
     * Ranks 1 to 3 show a badge background picked from rankIcons by rank minus one, e.g. rank 2
     * uses the second icon, with white 10sp text; other ranks hide the badge but keep its space
     * and use 14sp text.
     */
    private void bindRank(RichFansInfo2.RankItem rankItem, FansIntimacyViewHolder holder) {
        int rank = rankItem.getRank();
        Context context = holder.itemView.getContext();
        holder.rankValueView.setTextColor(rankColor(rank));
        holder.nickView.setTextColor(rankColor(rank));
        switch (rank) {
            case 1:
            case 2:
            case 3:
                holder.rankBgView.setVisibility(View.VISIBLE);
                holder.rankView.setText(String.valueOf(rank));
                holder.rankView.setTextColor(0xFFFFFFFF);
                holder.rankView.setTextSize(10);
                holder.rankBgView.setBackgroundResource(rankIcons[rank - 1]);
                break;
            default:
                holder.rankBgView.setVisibility(View.INVISIBLE);
                holder.rankView.setText(String.valueOf(rank));
                holder.rankView.setTextColor(context.getResources().getColor(R.color.rank_value_text_4));
                holder.rankView.setTextSize(14);
                break;
        }
    }

    /**
     * Ranks 1 to 3 share one highlight color, and all other ranks, including 0 or negative ones,
     * share another.
     */
    private int rankColor(int rank) {
        int colorId;
        switch (rank) {
            case 1:
            case 2:
            case 3:
                colorId = R.color.rank_value_text_1;
                break;
            default:
                colorId = R.color.rank_value_text_4;
                break;
        }
        return activity.getResources().getColor(colorId);
    }

    /**
     * Badge backgrounds for ranks 1, 2 and 3, indexed by rank minus one.
     */
    private int[] rankIcons = new int[]{R.drawable.icon_fans_no1, R.drawable.icon_fans_no2, R.drawable.icon_fans_no3};

    /**
     * Tip lines for the tips rows: the first goes to the first tips view and a second, if present,
     * to the second; further entries are ignored.
     */
    List<String> titles;

    /**
     * 设置头部提示文字
     */
    public void setTitles(List<String> messageList) {
        titles = messageList;
    }


    /**
     * Holds one row's views; views missing from the inflated layout come back null from
     * findViewById, which is why the tip views are null-checked before use.
     */
    protected class FansIntimacyViewHolder extends HeaderFooterAdapter<RichFansInfo2.RankItem>.HeaderFooterViewHolder {
        // adapter reference used by the click listener
        final FansIntimacyAdapter adapter = FansIntimacyAdapter.this;
        private TextView tipsView;
        private TextView tipsView2;
        private TextView rankView;
        private LmjPortrait avatarView;
        private TextView nickView;
        private TextView userNameView;
        private TextView rankValueView;
        private ImageView sexView;
        private View spaceView;
        private View dividerView;
        private View rankBgView;

        public FansIntimacyViewHolder(View parent) {
            super(parent);
            tipsView = (TextView) parent.findViewById(R.id.tv_tips);
            tipsView2 = (TextView) parent.findViewById(R.id.tv_tips_2);
            rankView = (TextView) parent.findViewById(R.id.tv_rank);
            avatarView = (LmjPortrait) parent.findViewById(R.id.iv_avatar);
            nickView = (TextView) parent.findViewById(R.id.tv_nickname);
            userNameView = (TextView) parent.findViewById(R.id.tv_username);
            rankValueView = (TextView) parent.findViewById(R.id.tv_rank_value);
            sexView = (ImageView) parent.findViewById(R.id.iv_sex);
            spaceView = parent.findViewById(R.id.space);
            dividerView = parent.findViewById(R.id.divider);
            rankBgView = parent.findViewById(R.id.rank_bg);
        }

        @Override
        public void bindItem(Object item) {
            bindData((RichFansInfo2.RankItem) item);
        }

        public void bindData(RichFansInfo2.RankItem rankItem) {
            if (rankItem != null) {
                if (tipsView != null && tipsView2 != null && !ListUtils.isEmpty(titles)) {
                    tipsView.setText(titles.get(0));
                    if (titles.size() > 1) {
                        tipsView2.setText(titles.get(1));
                    }
                }

                avatarView.setImageResources(activity, rankItem.getUid(), rankItem.getHeaderUrl(), rankItem.isVerified(), 0);
                nickView.setText(rankItem.getNick());
                // Sex 1 and 2 show the boy and girl icons; any other value hides the icon.
                if (rankItem.getSex() == 1) {
                    sexView.setVisibility(View.VISIBLE);
                    sexView.setImageResource(R.drawable.sex_boy);
                } else if (rankItem.getSex() == 2) {
                    sexView.setVisibility(View.VISIBLE);
                    sexView.setImageResource(R.drawable.sex_girl);
                } else {
                    sexView.setVisibility(View.GONE);
                }
                rankValueView.setText(numberFormat.format(rankItem.getValue()));

                // TYPE_HEADER2 rows get no user name or rank styling.
                if (rankItem.getType() != TYPE_HEADER2) {
                    userNameView.setText(rankItem.getUserName());
                    bindRank(rankItem, this);
                }
                itemView.setOnClickListener(new UserCardClickListener(this, rankItem));
            }
        }

        @Override
        public void unbindItem(RichFansInfo2.RankItem item) {

        }
    }


}
