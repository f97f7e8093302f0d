/*
 * Lists the user's recharge records page by page. onCreate shows a loading dialog and requests
 * page 1, onLoadMore requests the current pageIndex, and bindData advances the page and closes the
 * dialog. Results and failures go to BaseListActivity through onDataLoaded and onLoadFailed,
 * tagged with this Activity's hashCode.
 */
package com.yy.ourtimes.activity.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseListActivity;
import com.yy.ourtimes.adapter.WithdrawRecordAdapter;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.entity.pay.PayRecord;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.pay.PayStorage;
import com.yy.ourtimes.util.ListUtils;

import java.util.ArrayList;

public class PayRecordActivity extends BaseListActivity implements PayCallbacks.PayRecordInfo {

    private WithdrawRecordAdapter adapter;
    @InjectBean
    PayModel payModel;
    /**
     * Next page to request. It starts at 1 and only bindData advances it, so after one bindData
     * call onLoadMore asks for page 2.
     */
    private int pageIndex = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, PayRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.pay_record));
        setEmptyText(getResources().getString(R.string.pay_record_empty));

        // Creates the adapter; it must run before any data reaches setRefreshData or appendData.
        showEmptyOrContent();

        AnimLoadingDialog.present(this, getResources().getString(R.string.loading));
        // false on this first load, true when onLoadMore asks for more.
        payModel.requestChargeOrders(pageIndex, false);
    }

    private
    void isTopActivity() {
        ArrayList records = PayStorage.loadToken(this, new PayRecordListToken(this),
                PayRecord.class.getName());
        if (!ListUtils.isEmpty(records)) {
            setRefreshData(records);
        }
    }

    private void showEmptyOrContent() {
        // Pull-to-refresh is off, so more records arrive only through load-more.
        refreshLayout.setEnabled(false);
        adapter = new WithdrawRecordAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public
    void onRefresh() {

    }

    @Override
    public
    void onLoadMore() {
        payModel.requestChargeOrders(pageIndex, true);
    }

    @Override
    public
    void setRefreshData(ArrayList data) {
        adapter.setItems(data);
    }

    @Override
    public
    void appendData(ArrayList data) {
        adapter.addItems(data);
    }

    @Override
    public
    void bindData(ArrayList data) {
        pageIndex++;
        AnimLoadingDialog.dismissCurrent();
    }

    @Override
    public
    void getPayRecordSuccess(ArrayList<PayRecord> records, boolean hasMore) {
        onDataLoaded(records, hashCode(), hasMore);
    }

    @Override
    public
    void getPayRecordFailed(int errorCode, String message, boolean refresh) {
        onLoadFailed(message, hashCode());
        // Closes the loading dialog opened in onCreate even when the load fails.
        AnimLoadingDialog.dismissCurrent();
    }
}
