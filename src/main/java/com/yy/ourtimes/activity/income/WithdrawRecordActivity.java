/*
 * List screen for withdraw records, fetched page by page through the pay model. onCreate requests
 * the first page and later pages come from onLoadMore. Results arrive in the WithdrawRecordInfo
 * callbacks and are handed to the base list's onDataLoaded or onLoadFailed with this activity's
 * hash code. pageIndex changes only in bindData, so load-more asks for the same page until data
 * has been bound.
 */
package com.yy.ourtimes.activity.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseListActivity;
import com.yy.ourtimes.adapter.ApplyRecordAdapter;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.entity.pay.WithdrawRecord;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.pay.PayStorage;
import com.yy.ourtimes.util.ListUtils;

import java.util.ArrayList;

public class WithdrawRecordActivity extends BaseListActivity implements PayCallbacks.WithdrawRecordInfo {
    @InjectBean
    PayModel incomeModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WithdrawRecordActivity.class));
    }

    private ApplyRecordAdapter adapter;
    /**
     * One-based page number, sent unchanged for the first request and for every load-more until
     * bindData increments it.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getResources().getString(R.string.income_withdraw_record));
        setEmptyText(getResources().getString(R.string.income_withdraw_record_empty));
        setupList();
        // A loading dialog is shown before the first request. dismissCurrent() is called both after data
        // is bound and after a failure.
        AnimLoadingDialog.present(this, getResources().getString(R.string.loading));
        // false marks this as the first load; onLoadMore passes true for the same call.
        incomeModel.requestWithdrawRecords(pageIndex, false);
    }

    private void loadCachedRecords() {
        ArrayList<WithdrawRecord> MyRecordList = PayStorage.loadToken(this, new WithdrawRecordListToken(this), WithdrawRecord.class.getName());
        if (!ListUtils.isEmpty(MyRecordList)) {
            setRefreshData(MyRecordList);
        }
    }

    private void setupList() {
        // Pull to refresh is turned off and onRefresh does nothing, so the list only grows through
        // load-more.
        refreshLayout.setEnabled(false);
        adapter = new ApplyRecordAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        incomeModel.requestWithdrawRecords(pageIndex, true);
    }

    @Override
    public void setRefreshData(ArrayList list) {
        // Replaces the adapter's items, whereas appendData below adds to them.
        adapter.setItems(list);
    }

    @Override
    public void appendData(ArrayList list) {
        adapter.addItems(list);
    }

    @Override
    public void bindData(ArrayList list) {
        pageIndex++;
        AnimLoadingDialog.dismissCurrent();
    }

    @Override
    public void getWithdrawRecordInfoSuccess(ArrayList<WithdrawRecord> records, boolean isMore) {
        // The hash code is passed as the request id expected by the base list's handling.
        onDataLoaded(records, hashCode(), isMore);
    }

    @Override
    public void getWithdrawRecordInfoFailed(int resultCode, String message, boolean isMore) {
        onLoadFailed(message, hashCode());
        AnimLoadingDialog.dismissCurrent();
    }
}
