/*
 * User tab of the search screen: it runs paged user searches and lets the viewer follow or
 * unfollow each result. setKeyword resets paging to page 1 and starts a search. Each reply for the
 * current keyword and expected page either replaces the list (page 1) or extends it, then advances
 * page, so the load-more listener requests the following page. Follow and unfollow results from
 * the user model update the matching rows through the adapter. The viewer's own uid is read when
 * the view is created so that their own row hides the follow button.
 */
package com.yy.ourtimes.activity.search;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsaza.live.utils.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.ListBaseAdapter;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.Button.FollowButton;
import com.yy.ourtimes.widget.LmjPortrait;
import com.yy.ourtimes.widget.MyListView.MyListView2;

import java.util.List;

public class UserFragment extends SearchFragment implements OptionDialog.OptionSelectListener, SearchCallback.SearchUser, UserInfoCallback.CancelFollowSomeBody, UserInfoCallback.FollowSomeBody {

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    private MyListView2 listView;

    private SwipeRefreshLayout refreshLayout;
    private UserAdapter adapter;
    private View emptyView;

    /**
     * Package-visible so the follow and load-more listeners can reach these models.
     */
    @InjectBean
    DiscoveryModel searchModel;
    @InjectBean
    UserModel userModel;

    private long selfUid;

    /**
     * Current keyword and the next page to request, package-visible for the load-more listener;
     * page advances only after a non-empty page arrives.
     */
    String userKeyword;
    int page = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_search_users, container, false);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_search_users);
        listView = (MyListView2) v.findViewById(R.id.lv_users);
        adapter = new UserAdapter();
        page = 1;
        listView.setAdapter(adapter);
        refreshLayout.setEnabled(false);
        listView.setOnLoadMoreListener(new UserLoadMoreListener(this));
        listView.setOnTouchListener(new UserTouchListener(this));
        emptyView = v.findViewById(R.id.view_empty);
        if(!TextHelper.isEmpty(userKeyword)) {
            setKeyword(userKeyword);
        }
        selfUid = LoginSessionManager.getInstance().getUid();
        return v;
    }

    @Override
    public void followSomeBodySuccess(long uid, int uri, String desc) {
        // Marks every row with this uid as followed; the list redraws only if some state actually
        // changed.
        adapter.updateFollowState(uid, true);
    }

    @Override
    public void followSomeBodyFailed(long uid, String desc, int uri, int errorCode) {
    }

    @Override
    public void cancelFollowSomeBodySuccess(long uid, int uri) {
        adapter.updateFollowState(uid, false);
    }

    @Override
    public void cancelFollowSomeBodyFailed(long uid, int uri, String desc, int errorCode) {
    }

    @Override
    public void onUserSearchResult(String keyword, int page, List<UserInfo> datas) {
        // Drops replies for another keyword or an unexpected page: with page at 3, a late reply
        // for page 2 is ignored, which avoids duplicate rows.
        if(StringUtils.equals(keyword, userKeyword) && page == this.page){
            if(page > 1){
                adapter.addData(datas);
            }else{
                adapter.setData(datas);
                refreshLayout.setRefreshing(false);
            }
            // A non-empty page moves page from 1 to 2, so the next load-more asks for page 2. An
            // empty later page leaves the list and the empty view as they are.
            if (!FP.empty(datas)) {
                this.page++;
                emptyView.setVisibility(View.GONE);
            } else {
                if(page == 1){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onUserSearchFailed(int errorCode, String msg) {
        if(isAdded()) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        userKeyword = keyword;
        // Every new keyword restarts paging at 1, so its first accepted reply replaces the list.
        page = 1;
        if(adapter != null || emptyView != null) {
            if (TextHelper.isEmpty(keyword)) {
                adapter.clear();
                emptyView.setVisibility(View.GONE);
            } else {
                // Starts a fresh search, whose reply is accepted only if it carries page 1.
                searchModel.searchUsers(keyword);
            }
        }
    }

    @Override
    public String getHint() {
        return isAdded()?getString(R.string.hint_search_user):"";
    }


    /**
     * An inner class so rows can reach the fragment's models and selfUid. New click listeners are
     * created each time a row is bound.
     */
    public class UserAdapter extends ListBaseAdapter<UserInfo> {

        // Owning fragment, reached by the item click listeners.
        final UserFragment fragment = UserFragment.this;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_search_result, parent, false);
                holder = new UserViewHolder();
                holder.portrait = (LmjPortrait) convertView.findViewById(R.id.iv_portrait);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
                holder.followLayout = convertView.findViewById(R.id.l_follow);
                holder.followButton = (FollowButton) holder.followLayout.findViewById(R.id.btn_follow);
                holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }
            UserInfo item = (UserInfo) getItem(position);
            if (item != null && holder != null) {
                long uid = item.getUid();
                holder.portrait.setImageResources(getActivity(), uid, item.getHeaderUrl(), item.isVerified(), item.getRole());
                // A sex value of 1 shows the boy icon; any other value shows the girl icon.
                int sex = item.getSex() == 1 ? R.drawable.sex_boy : R.drawable.sex_girl;
                holder.sexIcon.setImageResource(sex);
                holder.nicknameView.setText(item.getNick());
                holder.usernameView.setText(item.getUsername());
                holder.followButton.setFollowed(item.isHasFollowed());
                // INVISIBLE rather than GONE keeps the row layout unchanged on the viewer's own
                // row.
                holder.followButton.setVisibility(uid == selfUid ? View.INVISIBLE : View.VISIBLE);

                // Listeners are set on every bind because a recycled row shows a different user
                // and must capture the new item and uid.
                convertView.setOnClickListener(new UserCardClickListener(this, item));
                holder.followLayout.setOnClickListener(new FollowClickListener(this, holder,uid));
            }
            return convertView;
        }


        public class UserViewHolder {
            public LmjPortrait portrait;
            public TextView nicknameView;
            public TextView usernameView;
            public View followLayout;
            public FollowButton followButton;
            public ImageView sexIcon;
        }

        /**
         * Sets the follow flag on every item with this uid and redraws only when at least one flag
         * changed. Following a user who is already marked as followed triggers no refresh.
         */
        public void updateFollowState(long uid, boolean isFollow) {
            boolean change = false;
            for (UserInfo userInfo : items) {
                if (userInfo.getUid() == uid) {
                    if (userInfo.isHasFollowed() != isFollow) {
                        change = true;
                    }
                    userInfo.setHasFollowed(isFollow);
                }
            }
            if (change) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onOptionSelected(int which, OptionDialog.Option option) {
        // The selected option's extraId is unfollowed; cancelFollowSomeBodySuccess then clears
        // that row's follow state.
        userModel.cancelFollow(option.extraId, 0, CommonStatHelper.FollowFrom.SEARCH_USER);
    }
}
