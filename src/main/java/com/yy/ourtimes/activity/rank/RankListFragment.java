/*
 * Shows one ranking list (like, live, rookie or fans), chosen by the RankListType argument, with
 * pull-to-refresh and follow buttons. Creating the view starts a manual refresh, and onRefresh
 * then asks RankModel for the matching list. Each request is tagged with this fragment's hashCode,
 * and the list callbacks compare that tag so each fragment acts only on its own replies. Follow
 * and unfollow go through UserModel, and successes are passed on through
 * RankModel.notifyFollowStatusChange, from which onFollowStatusChange marks the adapter rows.
 */
package com.yy.ourtimes.activity.rank;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.adapter.rank.FansRankAdapter;
import com.yy.ourtimes.adapter.rank.RankListAdapter;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.entity.RankItem;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.callback.rank.OnRankListFollowStatusChangeCallback;
import com.yy.ourtimes.model.callback.rank.RankListCallback;
import com.yy.ourtimes.model.ranking.RankModel;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.MyListView.MyListView2;
import com.yy.ourtimes.widget.refreshlayout.RefreshView;
import com.yy.ourtimes.widget.refreshlayout.SwipeRefreshLayoutEx;

import java.util.List;

public class RankListFragment extends BaseFragment implements UserInfoCallback.CancelFollowSomeBody,
        UserInfoCallback.FollowSomeBody, OnRankListFollowStatusChangeCallback, RankListCallback, RefreshView.LoadCallback {

    @InjectBean
    private UserModel userModel;

    @InjectBean
    private RankModel followModel;

    private MyListView2 listView;

    private SwipeRefreshLayoutEx refreshLayout;


    private static final String RANK_LIST_TYPE_ARG = "ARG_RANK_LIST_TYPE";

    private RankListAdapter adapter;
    private AppConstants.RankListType listType;
    /**
     * Set in onAttach, which runs before onCreateView. It is the Context used for the adapters,
     * the header inflation and the toasts.
     */
    private Activity activity;

    /**
     * The list type travels in the arguments Bundle, so it is still available when the system
     * recreates the fragment.
     */
    public static RankListFragment newInstance(AppConstants.RankListType listType) {
        final RankListFragment fragment = new RankListFragment();
        final Bundle args = new Bundle();
        args.putSerializable(RANK_LIST_TYPE_ARG, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void loadArguments() {
        // Requires arguments set by newInstance, which is where the type is stored.
        listType = (AppConstants.RankListType) getArguments().getSerializable(RANK_LIST_TYPE_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        contentView = inflater.inflate(R.layout.fragment_rank_list, container, false);

        initViews();

        // Starts the first load at once through the refresh layout, which has this fragment
        // registered as its callback.
        refreshData();

        return contentView;
    }

    private void refreshData() {
        refreshLayout.manualRefresh();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayoutEx) findView(R.id.srl_rank_list);
        refreshLayout.setCallBack(this);
        listView = (MyListView2) findView(R.id.lv_rank_list);

        // The fans list uses FansRankAdapter and gets no RankFollowListener. The other three types
        // route right-button clicks to followUser.
        if (listType == AppConstants.RankListType.FANS_LIST) {
            adapter = new FansRankAdapter(activity, listType);
        } else {
            adapter = new RankListAdapter(activity, listType);
            adapter.setOnRightBtnClickListener(new RankFollowListener(this));
        }

        // The header text depends on the list type; see getHeadTextResId.
        View header = LayoutInflater.from(activity).inflate(R.layout.rank_list_head_view, null);
        TextView headText = (TextView) header.findViewById(R.id.tv_content);
        headText.setText(getHeadTextResId());

        listView.addHeaderView(header);

        listView.setAdapter(adapter);
    }

    /**
     * Maps each RankListType to its header string. Any type not covered returns 0.
     */
    private int getHeadTextResId() {
        switch (listType) {
            case LIKE_LIST:
                return R.string.rank_head_like;
            case LIVE_LIST:
                return R.string.rank_head_live;
            case ROOKIE_LIST:
                return R.string.rank_head_rookie;
            case FANS_LIST:
                return R.string.rank_head_fans;
        }
        return 0;
    }

    /**
     * 关注或取消关注主播
     *
     * @param rankItem 排行榜数据
     */
    void followUser(final RankItem rankItem) {
        // The action follows the item's current flag: a followed item is unfollowed, and an
        // unfollowed item is followed.
        boolean hasFollow = rankItem.isHasFollow();
        LoginSessionManager.getInstance().getUid();
        if (hasFollow) {
            // The non-cancelable dialog blocks repeat taps until one of the follow callbacks below
            // runs LoadingDialog.dismissCurrent().
            LoadingDialog.showNonCancelable(getActivity(), getString(R.string.rank_unfollowing));
            // hashCode() is the tag the follow-failure callbacks check before dismissing the
            // dialog. The success callbacks dismiss it without checking.
            userModel.cancelFollow(rankItem.getUid(), hashCode(), CommonStatHelper.FollowFrom.RANK_LIST);
        } else {
            LoadingDialog.showNonCancelable(getActivity(), getString(R.string.rank_following));
            userModel.followUser(rankItem.getUid(), hashCode(), CommonStatHelper.FollowFrom.RANK_LIST, 0);
        }
    }

    @Override
    public void getRankListSuccess(List<RankItem> result, int requestReason) {

        // Replies tagged for another requester are ignored, so the adapter only receives the list
        // this fragment asked for.
        if (hashCode() == requestReason) {
            adapter.setData(result);
            finishRefresh();
        }
    }

    @Override
    public void getRankListFailed(int errorNo, String desc, int requestReason) {
        if (requestReason == hashCode()) {
            ToastUtil.showToast(activity, desc);
            finishRefresh();
        }
    }

    @Override
    public void cancelFollowSomeBodySuccess(long uid, int requestReason) {

        LoadingDialog.dismissCurrent();
        // Rather than changing the adapter here, passes the change on through RankModel.
        // onFollowStatusChange then marks the row.
        followModel.notifyFollowStatusChange(uid, false, requestReason);
    }

    @Override
    public void cancelFollowSomeBodyFailed(long uid, int requestReason, String desc, int errorNo) {

        if (hashCode() == errorNo) {
            LoadingDialog.dismissCurrent();
            ToastUtil.showToast(activity, R.string.rank_unfollow_failed);

        }
    }

    @Override
    public void followSomeBodySuccess(long uid, int requestReason, String desc) {
        LoadingDialog.dismissCurrent();
        followModel.notifyFollowStatusChange(uid, true, requestReason);
    }

    @Override
    public void followSomeBodyFailed(long uid, String desc, int requestReason, int errorNo) {

        if (hashCode() == requestReason) {
            LoadingDialog.dismissCurrent();
            ToastUtil.showToast(activity, R.string.rank_follow_failed);
        }
    }

    /**
     * Acts on every change it receives whatever the reason, so it also reflects follows made from
     * other requests.
     */
    @Override
    public void onFollowStatusChange(long uid, boolean hasFollow, int reason) {
        if (hasFollow) {
            adapter.markFollowed(uid);
        } else {
            adapter.markUnfollowed(uid);
        }
    }

    @Override
    public void onRefresh() {

        // Each type maps to one RankModel loader, and ROOKIE_LIST loads through loadIdolRank. Any
        // other type sends no request.
        switch (listType) {
            case LIKE_LIST:
                followModel.loadLikeRank(hashCode());
                break;
            case LIVE_LIST:
                followModel.loadLiveRank(hashCode());
                break;
            case ROOKIE_LIST:
                followModel.loadIdolRank(hashCode());
                break;
            case FANS_LIST:
                followModel.loadFansRank(hashCode());
                break;
            default:
                break;
        }
    }

    /**
     * No paging is done here. Each refresh replaces the whole list through setData.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Stops the refresh indicator. It is called after both a successful and a failed load.
     */
    private void finishRefresh() {
        refreshLayout.completeRefresh();
    }
}
