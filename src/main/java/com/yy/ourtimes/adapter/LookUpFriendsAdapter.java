/*
 * List adapter for found friends, showing avatar, third-party name hint, nickname and a follow
 * button. Each row's views are tagged with their ContactInfo and share this adapter as click
 * listener, so onClick recovers the item from the tag. Profile views open a user card, and the
 * follow button goes to the registered FollowClickListener. updateFollowState lets callers change
 * an entry's follow flag and redraw the list.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.ContactInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.widget.Button.FollowButton;

public class LookUpFriendsAdapter extends ListBaseAdapter<ContactInfo> implements View.OnClickListener {

    public interface FollowClickListener {
        void onFollowClick(ContactInfo info);
    }

    /**
     * Must be a BaseActivity, since onClick casts it to open the user card.
     */
    private Context context;
    private LayoutInflater inflater;
    private FollowClickListener followListener;

    /**
     * Selects the hint text: PHONE uses the contact string, and any other source uses the weibo
     * one.
     */
    private UserSource source;


    public LookUpFriendsAdapter(Context context, UserSource source) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.source = source;
    }

    public void setFollowListener(FollowClickListener followListener) {
        this.followListener = followListener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only for a new row. Recycled rows reuse the one stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_look_up_friends, parent, false);

            LookUpViewHolder holder = new LookUpViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.followButton = (FollowButton) convertView.findViewById(R.id.btn_follow);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.hintView = (TextView) convertView.findViewById(R.id.tv_username);

            convertView.setTag(holder);
        }

        LookUpViewHolder holder = (LookUpViewHolder) convertView.getTag();

        ContactInfo info = items.get(position);

        int strId = source == UserSource.PHONE ?
                R.string.lookup_contact_username : R.string.lookup_weibo_username;
        holder.hintView.setText(context.getString(strId, info.getThFriendsNick()));
        holder.nickView.setText(info.getNick());

        // Hides the follow button on the logged-in user's own row, matched by uid.
        holder.followButton.setVisibility(
                info.getUid() == LoginSessionManager.getInstance().getUid() ?
                        View.GONE : View.VISIBLE);

        holder.followButton.setFollowed(info.isHasFollowed());

        // Tags are rewritten on every bind, so a recycled row's clicks report its current item,
        // not the one it showed before.
        holder.avatarView.setTag(R.id.item, info);
        holder.followButton.setTag(R.id.item, info);
        holder.hintView.setTag(R.id.item, info);
        holder.nickView.setTag(R.id.item, info);

        ImageLoader.loadAvatar(info.getHeaderUrl(), holder.avatarView);

        holder.avatarView.setOnClickListener(this);
        holder.followButton.setOnClickListener(this);
        holder.hintView.setOnClickListener(this);
        holder.nickView.setOnClickListener(this);

        return convertView;
    }

    /**
     * Updates only the first contact with this uid and redraws. If no contact matches, nothing is
     * notified.
     */
    public void updateFollowState(final long uid, final boolean isFollowed) {
        for (ContactInfo info : items) {
            if (info.getUid() == uid) {
                info.setHasFollowed(isFollowed);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_nickname:
            case R.id.tv_username:
            case R.id.iv_avatar:
                ContactInfo info = (ContactInfo) v.getTag(R.id.item);

                UserInfo userInfo = UserInfoCardDialog.createUserInfo(info.getUid(),
                        info.getNick(),
                        info.getUsername(),
                        info.signature,
                        info.isVerified(),
                        info.verifiedReason,
                        info.isHasFollowed(),
                        info.sex,
                        info.fansCount,
                        info.idolCount,
                        info.hotRate,
                        info.getHeaderUrl());

                UserInfoCardDialog.openCard((BaseActivity) context, userInfo, false);
                break;
            case R.id.btn_follow:
                // The tap is dropped when no follow listener is set.
                if (followListener != null) {
                    info = (ContactInfo) v.getTag(R.id.item);
                    followListener.onFollowClick(info);
                }
                break;
        }
    }


    /**
     * Plain holder kept in the row view's tag.
     */
    private static class LookUpViewHolder {
        private ImageView avatarView;
        private TextView hintView;
        private TextView nickView;
        private FollowButton followButton;
    }

}
