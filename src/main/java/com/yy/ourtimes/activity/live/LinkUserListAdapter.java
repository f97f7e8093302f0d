/*
 * RecyclerView adapter that lists users with a portrait, a nickname and a badge; each row click
 * goes through LinkUserItemClickListener to OnLinkUserSelectedListener. Each change to the list
 * calls notifyDataSetChanged, so the whole list is redrawn.
 */
package com.yy.ourtimes.activity.live;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LinkUserListAdapter extends RecyclerView.Adapter<LinkUserListAdapter.LinkUserViewHolder> {

    private List<UserInfo> users = new ArrayList<UserInfo>();

    /**
     * Package-private so row click listeners can read it; when it is null, clicks do nothing.
     */
    OnLinkUserSelectedListener listener;

    public void setListener(OnLinkUserSelectedListener l) {
        listener = l;
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so clear and removeUser later change the
     * caller's list too.
     */
    public void setUsers(List<UserInfo> us) {
        users = us;
        notifyDataSetChanged();
    }

    @Override
    public LinkUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link_user, parent, false);
        return new LinkUserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LinkUserViewHolder holder, int position) {
        // getUser returns null for an out-of-range position, and such a row keeps whatever it
        // showed before.
        UserInfo userInfo = getUser(position);
        if (userInfo != null) {
            ImageLoader.loadPortraitImage(userInfo.getHeaderUrl(), holder.avatarView);
            holder.nicknameView.setText(userInfo.getNick());
            holder.itemView.setOnClickListener(new LinkUserItemClickListener(this, userInfo));
            // Verified users get the certification badge whatever their sex; otherwise sex 1 picks
            // the male icon and any other value the female icon.
            int decorate = userInfo.isVerified() ? R.drawable.userinfo_certification_white : userInfo.getSex() == 1? R.drawable.ic_male_24 : R.drawable.ic_female_24;
            holder.decorateView.setImageResource(decorate);
        }
    }

    /**
     * Range-checked lookup: for a list of 3, index -1 or 3 returns null instead of throwing.
     */
    public UserInfo getUser(int index) {
        if (index < 0 || index >= users.size()) {
            return null;
        }

        return users.get(index);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Removes every entry with this uid, not only the first, using the iterator so the list is not
     * changed under a for-each; the adapter is refreshed only if something was removed.
     */
    public void removeUser(long uid) {
        Iterator<UserInfo> iterator = users.iterator();
        boolean haveUpdate = false;
        while (iterator.hasNext()) {
            UserInfo info = iterator.next();
            if (info.getUid() == uid) {
                iterator.remove();
                haveUpdate = true;
            }
        }

        if (haveUpdate) {
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's three views once per holder, so binding does not repeat findViewById.
     */
    public static class LinkUserViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nicknameView;
        private ImageView decorateView;

        public LinkUserViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView)itemView.findViewById(R.id.iv_portrait);
            nicknameView = (TextView)itemView.findViewById(R.id.tv_nickname);
            decorateView = (ImageView)itemView.findViewById(R.id.iv_decorate);
        }
    }

    public interface OnLinkUserSelectedListener {
        void onLinkUserSelected(UserInfo user);
    }
}
