/*
 * Shows the fans of the uid passed to start: it sets its title and empty text, then asks the user
 * model for pages using that uid and the shared lastRid cursor. Results are forwarded to the base
 * activity's onDataLoaded or onLoadFailed.
 */
package com.yy.ourtimes.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.statistics.CommonStatHelper;

import java.util.ArrayList;

public class FansListActivity extends CommonListActivity implements UserInfoCallback.FansList {

    public static void start(Context context, long ownerUid){
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra(EXTRA_TID, ownerUid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.listcommon_fans));
        setEmptyText(getResources().getString(R.string.listcommon_others_noFans));
    }

    @Override
    protected boolean showEmptyOrContent() {
        return false;
    }


    @Override
    protected CommonStatHelper.FollowFrom isTopActivity() {
        return CommonStatHelper.FollowFrom.FANS_LIST;
    }


    @Override
    public void onLoadMore() {
        // Load-more continues from lastRid with the flag true; refresh passes an empty cursor and
        // false, so it starts over from the first page.
        userModel.loadFansList(targetUid, lastRid, true, hashCode());
    }

    @Override
    public void onRefresh() {
        userModel.loadFansList(targetUid, "", false, hashCode());
    }

    @Override
    public void getFansListSuccess(ArrayList<FollowInfo> items, int count, boolean isMore) {
        onDataLoaded(items, count, isMore);
    }


    @Override
    public void getFansListFailed(int errorCode, String error, int event) {
        onLoadFailed(error, event);
    }
}
