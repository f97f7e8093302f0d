/*
 * Base for the two follow-style list screens. It attaches a FollowListAdapter to the recycler
 * view, reads whose list to show from the launching intent and keeps the local items list in step
 * with the adapter. Subclasses start loads in onRefresh and onLoadMore, and pages come back
 * through setRefreshData, appendData and bindData. bindData saves the rid of the last shown entry
 * as the cursor for the next page. Follow and unfollow results flip the matching entry and push
 * the list back into the adapter.
 */
package com.yy.ourtimes.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseListActivity;
import com.yy.ourtimes.adapter.FollowListAdapter;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.refreshlayout.RefreshView;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CommonListActivity extends BaseListActivity
        implements OptionDialog.OptionSelectListener, UserInfoCallback.CancelFollowSomeBody,
        UserInfoCallback.FollowSomeBody, RefreshView.LoadCallback {

    private static final String TAG12 = "ListCommonActivity";

    public static final String EXTRA_TID = "LIST_COMMON_TID";
    public FollowListAdapter adapter;
    public ArrayList<FollowInfo> items = new ArrayList<FollowInfo>();
    /**
     * Paging cursor: emptied before the first refresh and moved forward only by bindData, when a
     * non-empty page arrives.
     */
    public String lastRid;/*最后一条数据的Rid*/

    /**
     * Owner of the shown list, taken from EXTRA_TID; it is 0 if the extra is missing.
     */
    public long targetUid;
    public long selfUid;

    @InjectBean
    public UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the adapter must exist before loadInitialData fires onRefresh, because
        // the refresh results are pushed into it.
        showFailOrContent();
        loadInitialData();
    }


    public void showFailOrContent() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The subclass hooks supply the statistics source and the adapter's third flag; in this
        // code, showEmptyOrContent is read only here.
        adapter = new FollowListAdapter(this, isTopActivity(), showEmptyOrContent());

        recyclerView.setAdapter(adapter);
    }


    protected abstract boolean showEmptyOrContent();

    public void loadInitialData() {
        lastRid = "";
        Intent intent = getIntent();
        this.targetUid = intent.getLongExtra(EXTRA_TID, 0);
        this.selfUid = LoginSessionManager.getInstance().getUid();
        Logger.info(TAG12, "uid and other id-------->;%s", selfUid + ";" + targetUid);
        onRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * @see UserInfoCallback.CancelFollowSomeBody
     */
    @Override
    public void cancelFollowSomeBodySuccess(long uid, int index) {
        // Marks the first entry with this uid as unfollowed, rebinds the whole list and stops;
        // later entries with the same uid are left alone, and an unknown uid changes nothing.
        LoadingDialog.dismissCurrent();
        Iterator<FollowInfo> iterator = items.iterator();
        for (; iterator.hasNext(); ) {
            FollowInfo next = iterator.next();
            if (next.getUid() == uid) {
                items.get(items.indexOf(next)).setHasFollowed(false);
                adapter.setItems(items);
                break;
            }
        }
    }


    @Override
    public void cancelFollowSomeBodyFailed(long uid, int index, String error, int code) {
        LoadingDialog.dismissCurrent();
        ToastUtil.showToast(this, error);
    }


    /***********
     *
     * @see UserInfoCallback.FollowSomeBody
     */

    @Override
    public void followSomeBodySuccess(long uid, int index, String results) {
        // Same lookup as the unfollow handler, but marks the entry as followed and also sets its
        // ps flag to true.
        LoadingDialog.dismissCurrent();
        Iterator<FollowInfo> iterator = items.iterator();
        for (; iterator.hasNext(); ) {
            FollowInfo next = iterator.next();
            if (next.getUid() == uid) {
                items.get(items.indexOf(next)).setHasFollowed(true);
                items.get(items.indexOf(next)).ps = true;
                adapter.setItems(items);
                break;
            }
        }
    }


    @Override
    public void followSomeBodyFailed(long uid, String error, int code, int index) {
        LoadingDialog.dismissCurrent();
        ToastUtil.showToast(this, error);
    }

    /**
     * 派生类需要知道自己是关注页、粉丝页...
     */
    protected abstract CommonStatHelper.FollowFrom isTopActivity();


    @Override
    public void setRefreshData(ArrayList list) {
        // A refresh replaces the list reference outright, so both items and the adapter start
        // again from this page.
        items = list;
        adapter.setItems(items);
    }

    @Override
    public void appendData(ArrayList list) {
        // Empty pages are skipped; otherwise the page goes into both items and the adapter so the
        // two stay in step.
        if (!ListUtils.isEmpty(list)) {
            items.addAll(list);
            adapter.addItems(list);
        }
    }

    @Override
    public void bindData(ArrayList list) {
        // An empty page leaves lastRid unchanged, so the next load-more asks from the same cursor.
        // A non-empty page moves the cursor to the rid of the adapter's last entry. The loading
        // dialog is dismissed in both cases.
        if (ListUtils.isEmpty(list)) {
            /*没有更多数据 do nothing*/
        } else {
            FollowInfo followInfo = (FollowInfo) adapter.getItemAt(adapter.getItems().size() - 1);
            lastRid = followInfo.getRid();
        }

        LoadingDialog.dismissCurrent();
    }


    /*
        OptionSelectListener
     */
    @Override
    public void onOptionSelected(int requestCode, OptionDialog.Option option) {
        if (option == null) {
            //no dialog choice
            return;
        }
        switch (option.id) {
            // 10006 is the only option handled: it shows a loading dialog and asks the model to
            // unfollow option.extraId. The CancelFollowSomeBody handlers above dismiss that
            // dialog.
            case 10006:
                LoadingDialog.showForActivity(this, getResources().getString(R.string.dialog_loading));
                userModel.cancelFollow(option.extraId, hashCode(), isTopActivity());
                break;
            default:
                break;
        }
    }
}
