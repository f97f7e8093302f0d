/*
 * List adapter for picking users, showing followed users first and other users after, with a group
 * header row leading each block. The setters copy the input into followUsers or commonUsers with a
 * UserGroup marker at index 0, and rebuildItems merges both into items. getItemViewType decides
 * header rows purely by position. getPositionForSection maps an index-bar letter to the first
 * matching row.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjc.platform.StringUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.widget.indexbar.IndexBar;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends ListBaseAdapter<UserInfo> {
    private static final int TYPE_FOLLOW_GROUP = 1;
    private static final int TYPE_COMMON_GROUP = 2;
    private static final int TYPE_USER = 3;

    /**
     * Header positions recorded by getItemViewType and read by isGroupPosition. -1 means unknown
     * until the next type lookup.
     */
    private int followGroupPosition;
    private int commonGroupPosition;

    private List<UserInfo> followUsers = new ArrayList<>();
    private List<UserInfo> commonUsers = new ArrayList<>();

    private LayoutInflater inflater;
    private Html.ImageGetter imageGetter;


    public UserListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageGetter = new HtmlImageGetter(this, context);
    }

    public void setFollowUsers(List<UserInfo> followUsers) {
        resetGroupPositions();
        this.followUsers.clear();
        if (!ListUtils.isEmpty(followUsers)) {
            // The marker is inserted into the caller's own list. Passing that same list again
            // finds the marker at index 0 and adds no second header.
            if (!(followUsers.get(0) instanceof UserGroup)) {
                followUsers.add(0, new UserGroup());
            }
            this.followUsers.addAll(followUsers);
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    public void setCommonUsers(List<UserInfo> commonUsers) {
        resetGroupPositions();
        this.commonUsers.clear();
        if (!ListUtils.isEmpty(commonUsers)) {
            if (!(commonUsers.get(0) instanceof UserGroup)) {
                commonUsers.add(0, new UserGroup());
            }
            this.commonUsers.addAll(commonUsers);
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Adds no header marker and leaves the recorded header positions unchanged.
     */
    public void appendCommonUsers(List<UserInfo> commonUsers) {
        if (!ListUtils.isEmpty(commonUsers)) {
            this.commonUsers.addAll(commonUsers);
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    private void rebuildItems() {
        // Rebuilt from scratch each time. Common users equal to a followed entry are removed from
        // commonUsers itself, so they appear only in the follow block.
        items.clear();
        commonUsers.removeAll(followUsers);
        items.addAll(followUsers);
        items.addAll(commonUsers);
    }

    private void resetGroupPositions() {
        followGroupPosition = -1;
        commonGroupPosition = -1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);

        // The type comes from position alone, so header rows need no data from items.
        if (itemType == TYPE_FOLLOW_GROUP || itemType == TYPE_COMMON_GROUP) {
            GroupViewHolder holder = null;
            // convertView may come from a row of the other type, so the tag's class is checked
            // before reuse.
            if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {
                holder = (GroupViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_user_group, parent, false);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            }

            holder.titleView.setText(
                    itemType == TYPE_COMMON_GROUP ?
                            R.string.user_list_common_title :
                            R.string.user_list_my_follows_title);

        } else if (itemType == TYPE_USER) {
            UserViewHolder holder = null;
            if (convertView != null && convertView.getTag() instanceof UserViewHolder) {
                holder = (UserViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_at_user, parent, false);
                holder = new UserViewHolder(convertView);
                convertView.setTag(holder);
            }

            UserInfo item = items.get(position);

            ImageLoader.loadAvatar(item.getHeaderUrl(), holder.portraitView);
            holder.nickView.setText(buildNickText(item.getNick(), item.getSex()));
            holder.usernameView.setText(item.getUsername());

        }
        return convertView;
    }


    private Spanned buildNickText(String nick, int sex) {
        StringBuilder nickStr = new StringBuilder().append(nick);
        // Appends an img tag whose src is a drawable resource id, which imageGetter resolves. Sex
        // 1 gives the boy icon, and any other value gives the girl icon.
        nickStr.append("<img src=\"").append(sex == 1 ? R.drawable.sex_boy : R.drawable.sex_girl).append("\"/>");

        Spanned span = Html.fromHtml(nickStr.toString(), imageGetter, null);
        return span;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 followed users, the follow list holds 4 entries including its header. Position 0
        // is then the follow header, positions 1-3 are users, and position 4 is the common header.
        // With no followed users, the common header is at 0.
        int result = TYPE_USER;

        if (!ListUtils.isEmpty(followUsers) && position == 0) {
            result = TYPE_FOLLOW_GROUP;
            followGroupPosition = position;
        } else if (!ListUtils.isEmpty(commonUsers) && position == followUsers.size()) {
            result = TYPE_COMMON_GROUP;
            commonGroupPosition = position;
        }
        return result;
    }

    /**
     * For an A-Z section, returns the first row whose first letter equals that letter. For any
     * other section, returns the first row whose first letter is non-empty and outside A-Z.
     * Returns -1 when the list is empty or nothing matches.
     */
    public int getPositionForSection(int section) {
        int count = getCount();
        if (count == 0) return -1;

        String letter = IndexBar.sAlphabet[section];
        boolean isEnglish = letter.matches("[A-Z]");
        for (int i = 0; i < count; i++) {
            UserInfo item = getItem(i);
            if (isEnglish) {
                if (StringUtils.equal(item.getFirstLetter(), letter))
                    return i;
            } else {
                String userFirstLetter = item.getFirstLetter();
                if (!TextUtils.isEmpty(userFirstLetter) && !userFirstLetter.matches("[A-Z]")) //是其他字符
                    return i;
            }
        }
        return -1;
    }


    public boolean isGroupPosition(final int position) {
        // Correct only after getItemViewType has been called for these positions since the last
        // setter.
        return position == followGroupPosition || position == commonGroupPosition;
    }

    private static class UserViewHolder {
        private View itemView;

        private TextView nickView;
        private TextView usernameView;
        private ImageView portraitView;

        public UserViewHolder(View itemView) {
            this.itemView = itemView;
            bindViews();
        }

        private void bindViews() {
            nickView = (TextView) itemView.findViewById(R.id.tv_nickname);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            portraitView = (ImageView) itemView.findViewById(R.id.iv_portrait);
        }
    }

    private static class GroupViewHolder {
        private TextView titleView;

        public GroupViewHolder(View itemView) {
            // The group layout's root is itself the TextView.
            this.titleView = (TextView) itemView;
        }
    }

    /**
     * Marker type for header entries. Only its class is checked; no fields are read here.
     */
    private static class UserGroup extends UserInfo {

    }
}
