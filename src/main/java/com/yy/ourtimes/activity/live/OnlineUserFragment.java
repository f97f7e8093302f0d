/*
 * Shows the viewers of a live room as a horizontal list and keeps that list in step with live
 * events. Room, user, count and hot-rate callbacks feed OnlineUserAdapter directly. Count changes
 * and a successful room join go through updateOnlineCount, which compares the adapter with the
 * guest count from the injected LiveModel and re-queries the user list at most once a minute. The
 * fragment registers as a leave listener on a hosting WatchLiveActivity, so leaving the room
 * clears the list.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.gift.GiftRate;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class OnlineUserFragment extends BaseFragment implements WatchLiveActivity.LeaveRoomListener,
        GiftCallback.LiveHotRateCallBack, LiveCallbacks.LiveNetworkStatus, LiveCallbacks.LiveRoom, LiveCallbacks.LiveUsers, LiveCallbacks.OnlineCount {
    private static final String LOG_TAG = "OnlineUserFragment";
    /**
     * Minimum gap between two online-user queries: 60000 ms.
     */
    private static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);
    private OnlineUserAdapter adapter;
    /**
     * Last state reported through the LiveNetworkStatus callbacks; starts as good.
     */
    private NetworkStatus networkStatus = NetworkStatus.NETWORK_GOOD;
    /**
     * Time of the last online-user query; it starts at 0, so the first mismatch always triggers a
     * query.
     */
    private long lastRefreshTime;
    private Subscription sub;

    @InjectBean
    LiveModel liveModel8;

    public static OnlineUserFragment newInstance() {
        return new OnlineUserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is cast to RecyclerView, so fragment_online_user must have a
        // RecyclerView as its root.
        RecyclerView rootView = (RecyclerView) inflater.inflate(R.layout.fragment_online_user, container, false);
        rootView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        adapter = new OnlineUserAdapter(getActivity());
        adapter.setListener(new OnlineUserLinkListener(this));
        // Seeds the displayed count before any count-change callback arrives.
        adapter.setOnlineCount(liveModel8.getGuestCount());
        rootView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a WatchLiveActivity host delivers the leave-room callback; other hosts attach
        // without it.
        if (context instanceof WatchLiveActivity) {
            ((WatchLiveActivity) context).addLeaveListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof WatchLiveActivity) {
            ((WatchLiveActivity) getActivity()).removeLeaveListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBadNetwork() {
        networkStatus = NetworkStatus.NETWORK_BAD;
    }

    @Override
    public void onGoodNetwork() {
        networkStatus = NetworkStatus.NETWORK_GOOD;
    }

    @Override
    public void onNetworkBroken() {
        networkStatus = NetworkStatus.NETWORK_BROKEN;
    }

    @Override
    public void onRecoverLiveSuccess() {
    }

    @Override
    public void onRecoverLiveFailure(String error) {
    }

    final String getNoNetworkTips() {
        return getString(R.string.live_no_network_tips);
    }

    @Override
    public void onUserEnterQuitChannel(ArrayList<UserInfo> enterUsers, ArrayList<UserInfo> quitUsers) {
        // These callbacks use adapter without a null check, so they rely on onCreateView having
        // run; only onLeaveLiveRoom checks for null.
        adapter.updateUsers(enterUsers, quitUsers);
    }

    @Override
    public void onGetOnlineUsers(List<UserInfo> users) {
        adapter.setUsers(users);
    }

    @Override
    public void onOnlineCountChanged() {
        updateOnlineCount();
    }

    // Re-fetches the online users (at most once per interval) when the adapter disagrees with the online count
    private void updateOnlineCount() {
        int onlineCount = liveModel8.getGuestCount();
        int userCount = adapter.getUserCount();
        // Up to 20 guests, the adapter must hold exactly that many users; above 20, it only needs
        // 20. For example, 15 online with 12 shown is a mismatch, while 40 online with 20 shown is
        // not.
        if (onlineCount <= 20 && userCount != onlineCount ||
                onlineCount > 20 && userCount < 20) {
            Logger.info(LOG_TAG, "adapter count not correct, online count: %d, adapter count:%d", onlineCount, userCount);
            // A mismatch within REFRESH_INTERVAL_MS of the last query is only logged; the query
            // result comes back later through onGetOnlineUsers.
            if (System.currentTimeMillis() - lastRefreshTime >= REFRESH_INTERVAL_MS) {
                lastRefreshTime = System.currentTimeMillis();
                liveModel8.queryOnlineUsers();
            }
        }
        // The count is passed on whether or not a query was made.
        adapter.setOnlineCount(liveModel8.getGuestCount());
    }

    @Override
    public void onHotRateChanged(GiftRate giftRate) {
        adapter.updateGuestRate(giftRate.getUid(), giftRate.getTotalRate());
    }

    @Override
    public void onJoinRoomSuccess(boolean isHost) {
        // Joining checks the count at once, so the list can be filled without waiting for a count
        // change.
        updateOnlineCount();
    }

    @Override
    public void onJoinRoomFailure(int code, String msg) {

    }

    @Override
    public void onStop() {
        super.onStop();
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    @Override
    public void onLeaveLiveRoom() {
        if (adapter != null){
            adapter.clearUsers();
        }
    }
}
