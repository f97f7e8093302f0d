/*
 * Holds the live room's online users in a lock-guarded list, sorts them with UserRankComparator
 * and shows at most twenty of them, followed by a remaining-count cell when both the list and
 * onlineCount exceed twenty. Callers push data through setUsers, updateUsers and updateGuestRate,
 * each of which rebuilds or re-sorts the list and then notifies RecyclerView; setOnlineCount only
 * stores the number for later binds. Rows whose user has live rank 1 to 3 use a top-fans layout
 * with rank icons, other rows use a plain portrait layout, and taps on either kind go to the
 * registered OnLinkUserSelectedListener.
 */
package com.yy.ourtimes.activity.live;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.widget.LmjPortrait;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OnlineUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String LOG_TAG = "OnlineUser";

    /**
     * Cap on the users kept in the list; replaceUsers drops any sorted entries past this count.
     */
    public static final int MAX_DISPLAY_COUNT = 100;
    /**
     * Number of user rows shown; any position at or past it is rendered as the online count cell.
     */
    public static final int TOP_FANS_LIMIT = 20;

    private static final int TYPE_USER = 0;
    private static final int TYPE_ONLINE_COUNT = 1;
    private static final int TYPE_TOP_FANS = 2;

    /**
     * Shared list: reads and rewrites lock on the list itself, and notifyDataSetChanged is called
     * only after the lock is released.
     */
    private final List<UserInfo> users = new ArrayList<>();
    /**
     * The comparator holds this adapter so that it reads adminUids and guestUids at compare time.
     */
    private final Comparator<UserInfo> comparator = new UserRankComparator(this);
    private Activity activity;
    private int onlineCount;
    private OnLinkUserSelectedListener listener;
    /**
     * Formats scaled counts with one decimal place, e.g. 1.5 becomes "1.5".
     */
    private static DecimalFormat PERCENT_FORMAT = new DecimalFormat(".#");
    /**
     * Used for counts that have no fractional part.
     */
    private static DecimalFormat INTEGER_FORMAT = new DecimalFormat("");

    /**
     * Filled by DI.inject in the constructor and null until then.
     */
    @InjectBean
    private NoticeModel userRankModel;
    @InjectBean
    private LiveModel liveModel;

    /**
     * Uid ranking lists read by UserRankComparator; the constructor swaps null for an empty list
     * so the comparator can iterate them.
     */
    List<Long> adminUids;
    List<Long> guestUids;

    /**
     * Callback for a tapped user row; it is set on each holder at bind time.
     */
    public static interface OnLinkUserSelectedListener {
        public void onLinkUserSelected(UserInfo user);
    }

    public OnlineUserAdapter(Activity activity) {
        // Injection must come first because the next lines read userRankModel.
        DI.inject(this);
        this.activity = activity;

        List<Long> ids = userRankModel.getAnchorRankIds();
        adminUids = ids != null ? ids : Collections.<Long>emptyList();
        ids = userRankModel.getGuestRankIds();
        guestUids = ids != null ? ids : Collections.<Long>emptyList();
    }

    public void setListener(OnLinkUserSelectedListener listener) {
        this.listener = listener;
    }

    public void clearUsers() {
        synchronized (users) {
            users.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Stored without notifying; getItemCount and the count cell pick it up on the next layout or
     * bind.
     */
    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    /**
     * Works on a copy taken under the lock, so the shared list is rewritten only inside
     * replaceUsers; removal and replacement match by UserInfo.equals.
     */
    public void updateUsers(ArrayList<UserInfo> addedUsers, ArrayList<UserInfo> removedUsers) {
        List<UserInfo> list;
        synchronized (users) {
            list = new ArrayList<UserInfo>(users);
        }
        list.removeAll(removedUsers);
        // Replace existing entries of the added users with the new ones
        list.removeAll(addedUsers);
        list.addAll(addedUsers);
        // Removing again after the add drops users that appear in both lists, so a user who is
        // both added and removed ends up absent.
        list.removeAll(removedUsers);

        replaceUsers(list);
    }

    /**
     * replaceUsers sorts the passed list in place, so callers see their own list reordered.
     */
    public void setUsers(List<UserInfo> newUsers) {
        replaceUsers(newUsers);
    }

    /**
     * Only the first user with a matching uid is updated, and the whole list is then re-sorted
     * because the rate is a comparator tiebreaker; if the uid is absent, nothing happens.
     */
    public void updateGuestRate(long uid, long guestRate) {
        synchronized (users) {
            if (FP.empty(users))
                return;
            for (UserInfo user : users) {
                if (user.getUid() == uid) {
                    user.setGuestRate(guestRate);
                    // sortUsers takes the same lock again, which Java allows because monitors are
                    // reentrant.
                    sortUsers();
                    return;
                }
            }
        }
    }

    private void sortUsers() {
        if (FP.size(users) > 0) {
            synchronized (users) {
                Collections.sort(users, comparator);
            }
            notifyDataSetChanged();
        }
    }

    private void replaceUsers(List<UserInfo> newUsers) {
        // Work and notification are skipped only when both the old and the new lists are empty; an
        // empty new list over a non-empty one clears the display.
        if (FP.empty(newUsers) && FP.empty(users))
            return;
        // Sorting runs before the lock is taken, on the caller's list.
        Collections.sort(newUsers, comparator);
        synchronized (users) {
            users.clear();
            // keep only the first 100 users
            final int count = newUsers.size() > MAX_DISPLAY_COUNT ? MAX_DISPLAY_COUNT : newUsers.size();
            for (int i = 0; i < count; i++) {
                users.add(newUsers.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Position 20 onward is the count cell; earlier positions check the user's live rank, and only
     * ranks 1 to 3 get the top-fans layout, while rank 0 or below and ranks above 3 get the plain
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= TOP_FANS_LIMIT) {
            return TYPE_ONLINE_COUNT;
        } else if (liveModel.getUserRank(getUser(position).getUid()) <= 3 &&
                   liveModel.getUserRank(getUser(position).getUid()) > 0) {
            return TYPE_TOP_FANS;
        } else {
            return TYPE_USER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;
        // Unknown types fall through to the plain user layout.
        switch (type) {
            case TYPE_ONLINE_COUNT:
                View itemCountView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_online_count, viewGroup, false);
                viewHolder = new OnlineCountViewHolder(itemCountView);
                break;
            case TYPE_TOP_FANS:
                View fansView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_top_fans, viewGroup, false);
                viewHolder = new TopFansViewHolder(fansView);
                break;
            case TYPE_USER:
            default:
                View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_online_user, viewGroup, false);
                viewHolder = new UserViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * The count cell shows onlineCount minus getItemCount plus one; e.g. 150 online with 21 items
     * shows 130, the users beyond the twenty rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) viewHolder;

            // The listener is refreshed on every bind, so recycled holders report to the current
            // listener.
            userViewHolder.listener = listener;
            UserInfo user = getUser(position);
            if (user != null) {
                // The portrait is reloaded only when the holder shows a different uid, so
                // rebinding the same user skips image loading; a null user leaves the previous one
                // in place.
                if (userViewHolder.user == null || user.getUid() != userViewHolder.user.getUid()) {
                    userViewHolder.user = user;
                    userViewHolder.portrait.setImageResources(activity, user.getUid(), user.getHeaderUrl(), user.isVerified(), user.getRole());
                }
            }
        } else if (viewHolder instanceof OnlineCountViewHolder) {
            ((OnlineCountViewHolder) viewHolder).setCount(onlineCount - getItemCount() + 1);
        } else if (viewHolder instanceof TopFansViewHolder) {
            UserInfo user = getUser(position);
            TopFansViewHolder topFansViewHolder = (TopFansViewHolder) viewHolder;
            topFansViewHolder.listener = listener;
            topFansViewHolder.user = user;
            // The rank is 1-based, and setRank takes rank - 1 as an index into its three icon
            // arrays.
            int rank = liveModel.getUserRank(user.getUid());
            // The bottom icon is requested only when the portrait call returns false.
            topFansViewHolder.setRank(rank - 1, topFansViewHolder.portrait.setImagesForTopFansInLiveRoom(activity, user.getHeaderUrl(),
                    user.getUid(), user.isVerified(), rank >= 1 && rank <= 3) ? false : true);
        }
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    public UserInfo getUser(int position) {
        synchronized (users) {
            return position >= 0 && position < users.size() ? users.get(position) : null;
        }
    }

    public int getUserCount() {
        synchronized (users) {
            return users.size();
        }
    }

    /**
     * Caps the list at twenty rows; e.g. 35 users with onlineCount 35 gives 21 items, 35 users
     * with onlineCount 18 gives 20 and no count cell, and 10 users gives 10.
     */
    @Override
    public int getItemCount() {
        synchronized (users) {
            return users.size() > TOP_FANS_LIMIT ?
                    onlineCount > TOP_FANS_LIMIT ? TOP_FANS_LIMIT + 1 : TOP_FANS_LIMIT
                    : users.size();
        }
    }

    /**
     * Plain portrait row; the click is forwarded only once bind has set both the listener and the
     * user.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private UserInfo user;
        private LmjPortrait portrait;
        private OnLinkUserSelectedListener listener;

        @Override
        public void onClick(View v) {
            if (listener != null && user != null) {
                listener.onLinkUserSelected(user);
            }
        }

        public UserViewHolder(View itemView) {
            super(itemView);
            portrait = (LmjPortrait) itemView.findViewById(R.id.iv_portrait);
            itemView.setOnClickListener(this);
        }
    }

    public static class OnlineCountViewHolder extends RecyclerView.ViewHolder {
        private TextView countText;

        public OnlineCountViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.tv_online_count);
        }

        public void setCount(int count) {
            String text = formatCount(count);
            countText.setText(text);
        }
    }

    /**
     * Scales to thousands with "k" from 1000 and to ten-thousands with "w" from 10000; e.g. 1500
     * gives 1.5 and "1.5k", and 25000 gives 2.5 and "2.5w".
     */
    private static String formatCount(int count) {
        float formattedCount;
        String unit = "";

        if (count < 1000) {
            formattedCount = count;
        } else if (count >= 1000 && count < 10000) { // k
            formattedCount = count * 1.f / 1000;
            unit = "k";
        } else { // w

            unit = "w";
            formattedCount = count * 1.f / 10000;
        }

        // Whole values such as 999 or 2.0 use INTEGER_FORMAT, and all others use one decimal.
        return formattedCount % 1.0 == 0 ? INTEGER_FORMAT.format(formattedCount) + unit :
                PERCENT_FORMAT.format(formattedCount) + unit;
    }


    /**
     * Top-three fan row with a rank badge and an optional bottom icon; rankColors and
     * rankBottomColors are indexed by rank index 0 to 2.
     */
    public static class TopFansViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private UserInfo user;
        private LmjPortrait portrait;
        private ImageView rankIcon;
        private ImageView bottomIcon;
        private OnLinkUserSelectedListener listener;
        private int[] rankColors = {
                R.drawable.fans_top_no1,
                R.drawable.fans_top_no2,
                R.drawable.fans_top_no3};
        private int[] rankBottomColors = {
                R.drawable.fans_buttom_no1,
                R.drawable.fans_buttom_no2,
                R.drawable.fans_buttom_no3
        };

        @Override
        public void onClick(View v) {
            if (listener != null && user != null) {
                listener.onLinkUserSelected(user);
            }
        }

        public TopFansViewHolder(View itemView) {
            super(itemView);
            portrait = (LmjPortrait) itemView.findViewById(R.id.iv_portrait);
            rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
            bottomIcon = (ImageView) itemView.findViewById(R.id.iv_bottom);
            itemView.setOnClickListener(this);
        }

        public void setRank(int rank, boolean hasCircleIcon) {
            // A layout that lacks either icon view skips rank display entirely.
            if (rankIcon == null || bottomIcon == null) {
                return;
            }
            // Indexes outside 0 to 2, e.g. -1 from rank 0, hide both icons.
            if (rank < rankColors.length && rank >= 0) {
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(rankColors[rank]);

                if (hasCircleIcon) {
                    bottomIcon.setVisibility(View.VISIBLE);
                    bottomIcon.setImageResource(rankBottomColors[rank]);
                } else {
                    bottomIcon.setVisibility(View.GONE);
                }
            } else {
                rankIcon.setVisibility(View.GONE);
                bottomIcon.setVisibility(View.GONE);
            }
        }
    }
}
