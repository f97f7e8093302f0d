/*
 * Fills a ListView of ranked users for one ranking type, reusing each row's views through a
 * RankViewHolder stored as the row's tag. getView binds the badge, the value and icon, the profile
 * fields and the follow button. It also puts the row's RankItem on the follow button and avatar as
 * a tag, so the shared onClick can find it. The ranking type picks both the icon family and how
 * the value is shown, and markFollowed and markUnfollowed flip the follow flag and redraw the
 * list.
 */
package com.yy.ourtimes.adapter.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.adapter.ListBaseAdapter;
import com.yy.ourtimes.entity.RankItem;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class RankListAdapter extends ListBaseAdapter<RankItem> implements
        View.OnClickListener {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Receives follow-button taps; it is optional, and taps are ignored while it is null.
     */
    private OnRightBtnClickListener listener;
    private AppConstants.RankListType rankType;

    public void setOnRightBtnClickListener(
            OnRightBtnClickListener rightButtonClickListener) {
        this.listener = rightButtonClickListener;
    }

    public RankListAdapter(Context context, AppConstants.RankListType rankType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rankType = rankType;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        // Only a newly inflated row looks up its views and gets the two click listeners; recycled
        // rows reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rank_list, parent, false);
            holder = new RankViewHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.rankIconView = (ImageView) convertView.findViewById(R.id.iv_rank_icon);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_rank_value);
            holder.followButton = (Button) convertView.findViewById(R.id.btn_right);
            holder.verifiedView = (ImageView) convertView.findViewById(R.id.iv_verified);
            holder.sexView = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.followButton.setOnClickListener(this);
            holder.avatarView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }

        RankItem rankItem = items.get(pos);
        bindRankBadge(holder, rankItem);
        bindRankValue(holder, rankItem);
        holder.nickView.setText(rankItem.getNick());
        // Sex 1 uses the boy icon, and every other value uses the girl icon.
        int sexRes = rankItem.getSex() == 1 ? R.drawable.sex_boy_small : R.drawable.sex_girl_small;
        holder.sexView.setImageResource(sexRes);
        holder.userNameView.setText(rankItem.getUserName());
        holder.verifiedView.setVisibility(rankItem.isVerified() ? View.VISIBLE : View.GONE);
        // The signed-in user's own row hides the follow button with INVISIBLE, so the row keeps
        // its layout.
        holder.followButton.setVisibility(rankItem.getUid() == LoginSessionManager.getInstance().getUid() ? View.INVISIBLE : View.VISIBLE);
        holder.followButton.setBackgroundResource(rankItem.isHasFollow() ? R.drawable.ic_follow_gray : R.drawable.ic_rank_follow);
        // The bound item travels in the view tag so onClick knows which row was tapped; it is
        // reset on every bind because rows are recycled.
        holder.followButton.setTag(R.id.item, rankItem);
        holder.avatarView.setTag(R.id.item, rankItem);

        ImageLoader.displayAvatar(rankItem.getAvatar(), holder.avatarView);

        return convertView;
    }

    /**
     * FANS_LIST rows put the rank icon on the fans background and color the fans texts, while
     * other types put it on rankIconView. LIVE_LIST values are durations formatted by formatValue,
     * and the others are raw numbers.
     */
    protected void bindRankValue(RankViewHolder holder, RankItem item) {
        int valueColor = rankColor(item.getRank());
        if (rankType == AppConstants.RankListType.FANS_LIST) {
            holder.fansBgView.setBackgroundResource(rankIconRes(item.getRank()));
            holder.fansValueView.setTextColor(valueColor);
            holder.fansRankView.setTextColor(valueColor);
        } else {
            holder.rankIconView.setBackgroundResource(rankIconRes(item.getRank()));
        }

        if (rankType == AppConstants.RankListType.LIVE_LIST) {
            holder.valueView.setText(formatValue(item.getValue()));
        } else {
            holder.valueView.setText(String.valueOf(item.getValue()));
        }

        holder.valueView.setTextColor(valueColor);
    }

    /**
     * Durations under 10000 hours, i.e. 36,000,000 seconds, show as whole minutes and longer ones
     * as whole hours, both truncated; e.g. 3,599 seconds shows 59 minutes.
     */
    private String formatValue(long seconds) {
        String result;
        if (seconds < TimeUnit.SECONDS.convert(10000, TimeUnit.HOURS)) {
            result = TimeUnit.MINUTES.convert(seconds, TimeUnit.SECONDS) + context.getResources().getString(R.string.rank_live_minute);
        } else {
            result = TimeUnit.HOURS.convert(seconds, TimeUnit.SECONDS) + context.getResources().getString(R.string.rank_live_hour);
        }

        return result;
    }

    /**
     * Every branch resets the text, background and color because the view may be recycled from a
     * row with another rank. The top three get the badge background and white text; others get no
     * background, cleared compound drawables and black text.
     */
    protected void bindRankBadge(RankViewHolder holder, RankItem item) {
        int rank = item.getRank();
        holder.rankView.setText("");
        switch (rank) {
            case 1:
            case 2:
            case 3:
                holder.rankView.setBackgroundResource(R.drawable.intimate_badge_bg);
                holder.rankView.setTextColor(0xFFFFFFFF);
                holder.rankView.setText(String.valueOf(rank));
                break;

            default:
                holder.rankView.setBackgroundResource(0);
                holder.rankView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
                holder.rankView.setText(String.valueOf(rank));
                holder.rankView.setTextColor(0xFF000000);
                break;
        }
    }

    /**
     * Ranks 1, 2 and 3 each get their own color, and every other rank shares a fourth.
     */
    private int rankColor(int rank) {
        int colorId;

        if (rank == 1) {
            colorId = R.color.rank_value_text_1;
        } else if (rank == 2) {
            colorId = R.color.rank_value_text_2;
        } else if (rank == 3) {
            colorId = R.color.rank_value_text_3;
        } else {
            colorId = R.color.rank_value_text_4;
        }

        return context.getResources().getColor(colorId);
    }

    /**
     * Builds a drawable name from the ranking type and the rank capped at 4, e.g. rank 7 in
     * LIVE_LIST becomes ic_rank_time_4; a type with no case leaves the name empty, which resolves
     * to -1.
     */
    protected int rankIconRes(int rank) {
        String resName = "";
        if (rank >= 4) {
            rank = 4;
        }

        switch (rankType) {
            case LIVE_LIST:
                resName = "ic_rank_time_" + rank;
                break;
            case ROOKIE_LIST:
                resName = "ic_rank_people_" + rank;
                break;
            case FANS_LIST:
                resName = "rank_hearts_" + rank;
                break;
            case LIKE_LIST:
                resName = "ic_rank_heart_" + rank;
                break;
        }

        return resolveDrawableId(resName);
    }

    /**
     * Looks the name up as a static field of the generated R.drawable class by reflection; any
     * failure, such as an unknown name, prints the stack trace and returns -1.
     */
    public static int resolveDrawableId(String resourceName) {
        int resId = -1;
        try {
            Field idField = R.drawable.class.getDeclaredField(resourceName);
            resId = idField.getInt(idField);
            return resId;
        } catch (Exception e) {
            e.printStackTrace();
            return resId;
        }
    }

    /**
     * Only the first row with this uid is updated, and then the whole list redraws; an unknown uid
     * changes nothing. markUnfollowed works the same way.
     */
    public void markFollowed(long uid) {
        for (RankItem rankItem : items) {
            if (rankItem.getUid() == uid) {
                rankItem.setHasFollow(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void markUnfollowed(long uid) {
        for (RankItem rankItem : items) {
            if (rankItem.getUid() == uid) {
                rankItem.setHasFollow(false);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.btn_right:
                if (null != listener) {
                    RankItem rankItem = (RankItem) clickView.getTag(R.id.item);
                    listener.onRightBtnClick(rankItem);
                }
                break;
            // An avatar tap opens the user info card built from the row's fields; this requires
            // the adapter's context to be a BaseActivity.
            case R.id.iv_avatar:
                RankItem rankItem = (RankItem) clickView.getTag(R.id.item);
                UserInfo userInfo = UserInfoCardDialog.createUserInfo(
                        rankItem.getUid(),
                        rankItem.getNick(),
                        rankItem.getUserName(),
                        rankItem.signature,
                        rankItem.isVerified(),
                        rankItem.verifiedReason,
                        rankItem.isHasFollow(),
                        rankItem.getSex(),
                        rankItem.fansCount,
                        rankItem.idolCount,
                        rankItem.hotRate,
                        rankItem.getAvatar()
                );
                UserInfoCardDialog.openCard((BaseActivity) context,
                        userInfo,
                        false);
                break;
            default:
                break;
        }

    }


    /**
     * Plain holder of one row's views, kept as the row's tag; the fans views are touched only for
     * FANS_LIST.
     */
    protected static class RankViewHolder {

        protected TextView rankView;
        protected ImageView avatarView;
        protected TextView nickView;
        protected TextView userNameView;
        protected ImageView rankIconView;
        protected TextView valueView;

        protected View fansBgView;
        protected TextView fansValueView;
        protected TextView fansRankView;

        protected Button followButton;

        protected ImageView verifiedView;

        /**
         * 1为男性，2为女性
         */
        protected ImageView sexView;

    }

    /**
     * Callback for the follow button, given the tapped row's item.
     */
    public interface OnRightBtnClickListener {
        void onRightBtnClick(RankItem item);
    }



}
