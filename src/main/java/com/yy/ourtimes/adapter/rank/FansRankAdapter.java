/*
 * Builds ranking rows that each pair a fan with the idol they support, and opens a user card for
 * whichever half is tapped. getView inflates a row only when no view is recycled and caches its
 * child views in a ViewHolder stored as the view's tag. It then fills both halves from the
 * RankItem at that position and delegates the rank badge and value to bindRankBadge and
 * bindRankValue. The adapter itself listens for clicks on both halves, and each half carries its
 * current RankItem as a tag, so onClick reads the item the row shows at tap time.
 */
package com.yy.ourtimes.adapter.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.RankItem;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;

public class FansRankAdapter extends RankListAdapter {

    public FansRankAdapter(Context context, AppConstants.RankListType type) {
        super(context, type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflation looks up child views and registers listeners; a recycled view
        // reuses the holder from its tag, so listeners are not added twice.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rank_fans, parent, false);
            holder = new ViewHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.fansBgView = convertView.findViewById(R.id.layout_middle);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_rank_value);

            // idol
            holder.idolNickname = (TextView) convertView.findViewById(R.id.tv_idol_nickname);
            holder.idolUsername = (TextView) convertView.findViewById(R.id.tv_idol_username);
            holder.idolAvatar = (ImageView) convertView.findViewById(R.id.iv_idol_avatar);

            holder.fansLayout = convertView.findViewById(R.id.layout_fans);
            holder.idolLayout = convertView.findViewById(R.id.layout_idol);

            holder.fansLayout.setOnClickListener(this);
            holder.idolLayout.setOnClickListener(this);

            holder.fansVerified = (ImageView) convertView.findViewById(R.id.iv_verified_fans);
            holder.idolVerified = (ImageView) convertView.findViewById(R.id.iv_verified_idol);
            holder.fanSex = (ImageView) convertView.findViewById(R.id.iv_fan_sex);
            holder.idolSex = (ImageView) convertView.findViewById(R.id.iv_idol_sex);

            holder.fansValueView = (TextView) convertView.findViewById(R.id.tv_fans);
            holder.fansRankView = (TextView) convertView.findViewById(R.id.tv_idol);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The items list is cast per row, so every entry must be a RankItem or this throws
        // ClassCastException.
        RankItem item = (RankItem) items.get(position);
        bindRankBadge(holder, item);
        bindRankValue(holder, item);

        // item.fans
        holder.nickView.setText(item.getNick());
        // A sex value of 1 shows the boy icon; any other value, including 0, shows the girl icon.
        holder.fanSex.setImageResource(item.getSex() == 1 ? R.drawable.sex_boy_small : R.drawable.sex_girl_small);
        holder.userNameView.setText(item.getUserName());

        // item.idol
        holder.idolSex.setImageResource(item.getIdolSex() == 1 ? R.drawable.sex_boy_small : R.drawable.sex_girl_small);
        holder.idolNickname.setText(item.getIdolNick());
        holder.idolUsername.setText(item.getIdolUserName());

        ImageLoader.loadAvatar(item.getAvatar(), holder.avatarView);
        ImageLoader.loadAvatar(item.getIdolAvatar(), holder.idolAvatar);

        holder.fansVerified.setVisibility(item.isVerified() ? View.VISIBLE : View.GONE);
        holder.idolVerified.setVisibility(item.isIdolVerified() ? View.VISIBLE : View.GONE);
        // Tags are reset on every bind because recycled rows show different items; a stale tag
        // would open the wrong user's card.
        holder.idolLayout.setTag(R.id.item, item);
        holder.fansLayout.setTag(R.id.item, item);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fans: {
                RankItem item = (RankItem) v.getTag(R.id.item);
                // The fan half has full profile data in the RankItem, so signature, follow state
                // and counts are passed through.
                UserInfo userInfo = UserInfoCardDialog.createUserInfo(item.getUid(), item.getNick(), item.getUserName(),
                        item.signature, item.isVerified(), item.verifiedReason, item.isHasFollow(), item.getSex(), item.fansCount,
                        item.idolCount, item.hotRate, item.getAvatar());
                // Requires the adapter's context to be a BaseActivity; any other Context fails the
                // cast.
                UserInfoCardDialog.openCard((BaseActivity) context, userInfo, false);
            }
            break;
            case R.id.layout_idol: {
                RankItem item = (RankItem) v.getTag(R.id.item);
                // The row holds only basic idol data, so signature and verified reason are empty,
                // follow is false and the counts are zero.
                UserInfo userInfo = UserInfoCardDialog.createUserInfo(item.getIdolUid(), item.getIdolNick(), item.getIdolUserName(), "",
                        item.isIdolVerified(), "", false, item.getIdolSex(), 0, 0, 0, item.getIdolAvatar());
                UserInfoCardDialog.openCard((BaseActivity) context, userInfo, false);
            }
            break;
        }
    }

    /**
     * Adds the paired idol views, both clickable halves, their verified badges and sex icons to
     * the shared rank row fields.
     */
    private static class ViewHolder extends RankViewHolder {
        private View idolLayout;
        private View fansLayout;
        private TextView idolNickname;
        private TextView idolUsername;
        private ImageView idolAvatar;
        private ImageView fansVerified;
        private ImageView idolVerified;
        private ImageView fanSex;
        private ImageView idolSex;
        private ImageView arrow;
    }
}
