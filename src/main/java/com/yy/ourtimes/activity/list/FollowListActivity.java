/*
 * Follow-list screen built on the shared list activity. It sets its title and empty text, requests
 * pages from the user model with the lastRid cursor, and forwards the results to onDataLoaded or
 * onLoadFailed. It also handles push-setting results, writing the new state into the matching
 * entry's ps flag before rebinding the adapter.
 */
package com.yy.ourtimes.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class FollowListActivity extends CommonListActivity implements UserInfoCallback.FollowList,
        UserInfoCallback.SetReceivePushCallBack {

    public static void start(Context context, long ownerUid){
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra(EXTRA_TID, ownerUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.listcommon_follow));
        setEmptyText(getResources().getString(R.string.listcommon_others_noFollow));
    }

    @Override
    protected boolean showEmptyOrContent() {
        // Read once by CommonListActivity when it builds the adapter; the fans screen returns
        // false here.
        return true;
    }


    @Override
    protected CommonStatHelper.FollowFrom isTopActivity() {
        return CommonStatHelper.FollowFrom.FOLLOW_LIST;
    }


    @Override
    public void onLoadMore() {
        // Unlike the fans list, this request carries no uid: only the cursor, the load-more flag
        // and the activity's hashCode().
        userModel.loadFollowList(lastRid, true, hashCode());
    }

    @Override
    public void onRefresh() {
        userModel.loadFollowList("", false, hashCode());
    }


    /*
       FollowList
*/
    @Override
    public void getFollowListSuccess(ArrayList<FollowInfo> item, int count, long liveId, boolean isMore) {
        onDataLoaded(item, count, isMore);
    }


    @Override
    public void getFollowListFailed(int errorCode, String error, int event) {
        onLoadFailed(error, event);
    }

    @Override
    public void followSomeBodySuccess(long uid, int index, String results) {
        super.followSomeBodySuccess(uid, index, results);
    }

    @Override
    public void cancelFollowSomeBodySuccess(long uid, int index) {
        super.cancelFollowSomeBodySuccess(uid, index);
    }

    @Override
    public void onSetReceivePushSuccess(int index, boolean isOpen, long uid) {
        // Updates only the first entry with this uid and rebinds; the push-state toast is shown
        // even when no entry matched.
        Iterator<FollowInfo> iterator = items.iterator();
        for (; iterator.hasNext(); ) {
            FollowInfo next = iterator.next();
            if (next.getUid() == uid) {
                items.get(items.indexOf(next)).ps = isOpen;
                adapter.setItems(items);
                break;
            }
        }
        ToastUtil.showLivePushState(this, isOpen);
    }

    @Override
    public void onSetReceivePushFailed(int index, int code, String msg) {
        // A failure only shows the message and leaves every entry unchanged.
        ToastUtil.showToast(this, msg);
    }
}
