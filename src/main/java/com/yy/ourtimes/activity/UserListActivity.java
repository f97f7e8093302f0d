/*
 * Picker for a user to mention, started for a result. With an empty search box it shows the
 * current user's follow list, which is loaded through UserModel and sorted by pinyin off the main
 * thread. With a keyword it shows matching followed users plus a paged search of all users from
 * DiscoveryModel. Search replies are applied only while the box still holds their keyword, and
 * paged replies only for the current page. The users field caches the follow list, and a tapped
 * user comes back through finishWithUser and getUser.
 */
package com.yy.ourtimes.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.UserListAdapter;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.RxUtils;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.MyListView.MyListView2;
import com.yy.ourtimes.widget.indexbar.IndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  搜索@用户的List
 */
public class UserListActivity extends BaseActivity implements SearchCallback.SearchFollowingUser, SearchCallback.SearchUser, UserInfoCallback.FollowList,MyListView2.OnLoadMoreListener{

    /**
     * Key shared by finishWithUser and getUser.
     */
    private static final String EXTRA_USER = "username";

    /**
     * adapter and listView are package-visible because the item-click and index-bar listeners read
     * them.
     */
    UserListAdapter adapter;
    MyListView2 listView;
    IndexBar indexBar;
    private EditText searchEditText;
    private View emptyView;

    @InjectBean
    private DiscoveryModel searchModel;
    @InjectBean
    private UserModel userModel;

    /**
     * Cached follow list; showUsers writes it and loadUsers reuses it when the search box is
     * empty.
     */
    private List<UserInfo> users;
    /**
     * Page of the general user search; it starts at 1 and every paged reply is checked against it.
     */
    private int page = 1;

    private static final String TAG = "AtUserListActivity";

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserListActivity.class), requestCode);
    }

    public static UserInfo getUser(Bundle data) {
        UserInfo user = null;
        if (data != null) {
            // Returns null when the bundle is null or holds something other than a UserInfo under
            // the key.
            Object object = data.get(EXTRA_USER);
            if (object instanceof UserInfo) {
                user = (UserInfo) object;
            }
        }
        return user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlist);
        initViews();
        // Runs after initViews, because loadUsers reads the search box and showUsers writes to the
        // adapter that initViews creates.
        loadFirstPage();
    }

    void finishWithUser(UserInfo userInfo) {
        getIntent().putExtra(EXTRA_USER, userInfo);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void loadFirstPage() {
        loadUsers(true);
    }

    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.tv_bar_center);
        titleTv.setText(getString(R.string.title_at));

        ImageView backIv = (ImageView) findViewById(R.id.iv_bar_left);
        backIv.setImageResource(R.drawable.icon_white_back);
        backIv.setOnClickListener(new UserBackClickListener(this));
    }

    private void initViews() {
        //索引条
        indexBar = (IndexBar) findView(R.id.index_bar);
        indexBar.setOnLetterTouchListener(new UserLetterTouchListener(this));
        //索引条中提示字母
        TextView previewBar = (TextView) findView(R.id.tv_preview);
        indexBar.setPreviewTextView(previewBar);

        initTitleBar();
        listView = (MyListView2) findView(R.id.rv_user_list);
        adapter = new UserListAdapter(this);
        listView.setAdapter(adapter);
        // The list calls onLoadMore, which moves the search to its next page.
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new UserItemClickListener(this));
        emptyView = (View) findView(R.id.view_empty);

        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new UserSearchTextWatcher(this));
    }

    public void loadUsers(boolean isFirst) {
        // A first load resets page to 1, and each later load advances it before the request; for
        // example, two load-more calls after the first load ask for pages 2 and 3.
        if (isFirst) {
            page = 1;
        } else {
            page++;
        }
        String keyword = searchEditText.getText().toString();
        if (TextHelper.isEmpty(keyword)) {
            // An empty box either shows the cached follow list from the users field or asks
            // UserModel for the first idol page, which arrives in getFollowListSuccess.
            if (!FP.empty(users)) {
                showUsers(users);
            } else {
                userModel.loadIdolsFirstPage();
            }
        } else {
            // A keyword sends two requests: followed users that match it, answered in
            // onFollowingUserSearchResult, and the general search for the current page, answered
            // in onUserSearchResult.
            searchModel.searchFollowingUsers(keyword);
            searchModel.searchUsers(keyword,page);
        }
    }

    void showUsers(List<UserInfo> users) {
        // The list is cached before the keyword check, so a follow list that arrives while a
        // search is typed is kept and is shown again once the box is cleared.
        this.users = users;
        if (!TextHelper.isEmpty(searchEditText.getText().toString())) {
            return;
        }
        adapter.setFollowUsers(users);
        // Clearing the general results leaves only the follow list in the adapter.
        adapter.setCommonUsers(null);
        updateEmptyView();
    }

    @Override
    public void onUserSearchFailed(int error, String topic) {

    }

    @Override
    public void onUserSearchResult(String keyword, int page, List<UserInfo> users) {
        // Stale replies change nothing: a reply whose keyword differs from the box text, or whose
        // page is not the current page (page 1 arriving after page became 2), is dropped.
        if(!StringUtils.equals(keyword,searchEditText.getText().toString())|| page!=this.page)
        { return; }
        // Page 1 replaces the general results, later pages append to them, and a page below 1 is
        // ignored.
        if(page==1){
            adapter.setCommonUsers(users);
        }else if(page>1){
            adapter.appendCommonUsers(users);
        }
        updateEmptyView();
    }

    @Override
    public void onFollowingUserSearchResult(String keyword, List<UserInfo> users) {
        // Only the keyword is checked here, because this search is not paged.
        if (!StringUtils.equals(keyword, searchEditText.getText().toString())) {
            return;
        }
        adapter.setFollowUsers(users);
        updateEmptyView();
    }

    private void updateEmptyView(){
        // The empty view shows only when the adapter has no rows from either list.
        emptyView.setVisibility(adapter.getCount()==0?View.VISIBLE:View.GONE);
    }

    void sortByPinyin(List<UserInfo> users) {

        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_U_UNICODE);

        // Sorts in place; the comparator also sets each compared user's first letter from the
        // pinyin of its nickname.
        Collections.sort(users, new UserNameComparator(this));

    }

    List<UserInfo> toUserInfos(List<FollowInfo> followInfos) {

        // Builds a new list in input order. Each user is marked as already followed, and nick,
        // sex, uid, username and header URL are copied; input that ListUtils reports as empty
        // gives an empty list.
        List<UserInfo> users = new ArrayList<>();
        if (ListUtils.isEmpty(followInfos)) {
            return users;
        }
        for (FollowInfo followInfo : followInfos) {
            UserInfo userInfo = new UserInfo();
            userInfo.setHasFollowed(true);
            userInfo.setNick(followInfo.getNick());
            userInfo.setSex(followInfo.getSex());
            userInfo.setUid(followInfo.getUid());
            userInfo.setUsername(followInfo.getUsername());
            userInfo.setHeaderUrl(followInfo.getHeaderUrl());

            users.add(userInfo);
        }

        return users;
    }

    @Override
    public void getFollowListFailed(int code, String msg, int idolType) {
    }

    @Override
    public void getFollowListSuccess(ArrayList<FollowInfo> follows, int idolType, long total, boolean isGreatFollow) {
        // Because of subscribeOn, the mapping and the sort run on an io thread; because of
        // observeOn, showUsers runs on the main thread. Errors go to RxUtils.errorAction with this
        // class's tag.
        Observable.just(follows)
                .map(new FollowListMapper(this))
                .doOnNext(new UserListSortAction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserListSubscriber(this), RxUtils.errorAction(TAG));

    }

    @Override
    public void onLoadMore() {
        // Load-more advances page through loadUsers(false).
        loadUsers(false);
    }
}
