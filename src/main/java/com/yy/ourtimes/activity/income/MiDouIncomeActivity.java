/*
 * Shows received gifts in BaseListActivity's list. onCreate fills the adapter from the stored
 * first page, then asks PayModel for a fresh first page behind a loading dialog; onLoadMore asks
 * for the page after the last shown bag id. PayModel answers through the GiftRecordInfo callbacks,
 * which store a fresh first page and hand every result to the base class's onDataLoaded.
 */
package com.yy.ourtimes.activity.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseListActivity;
import com.yy.ourtimes.adapter.GiftRecordAdapter;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.entity.pay.GiftRecord;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.pay.PayStorage;
import com.yy.ourtimes.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gifts received (bean income), page by page after the last bag id; the first page is
 * kept so it shows at once on the next visit.
 */
public class MiDouIncomeActivity extends BaseListActivity implements PayCallbacks.GiftRecordInfo {
    @InjectBean
    PayModel payModel;

    private GiftRecordAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MiDouIncomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.income_gift_record));
        setEmptyText(getResources().getString(R.string.income_gift_record_empty));
        // Pull-to-refresh is turned off, which is why onRefresh is empty; the first page is loaded
        // only from onCreate.
        refreshLayout.setEnabled(false);
        adapter = new GiftRecordAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Read under the GiftRecord class name, the same name getGiftRecordInfoSuccess saves
        // under.
        ArrayList<GiftRecord> cached = PayStorage.loadToken(this, new MiDouIncomeListToken(this), GiftRecord.class.getName());
        if (!ListUtils.isEmpty(cached)) {
            setRefreshData(cached);
        }
        AnimLoadingDialog.present(this, getResources().getString(R.string.loading));
        // An id of 0 with loadMore false asks for the first page.
        payModel.requestGiftHistory(0, false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        List<GiftRecord> items = adapter.getItems();
        // With bag ids 30, 25, 19 shown, this asks for the records after 19; an empty list asks
        // from 0, as for the first page.
        long lastId = ListUtils.isEmpty(items) ? 0 : items.get(items.size() - 1).bagId;
        payModel.requestGiftHistory(lastId, true);
    }

    @Override
    public void setRefreshData(ArrayList data) {
        adapter.setItems(data);
    }

    @Override
    public void appendData(ArrayList data) {
        adapter.addItems(data);
    }

    @Override
    public void bindData(ArrayList data) {
        // Only closes the loading dialog; the rows come in through setRefreshData and appendData.
        AnimLoadingDialog.dismissCurrent();
    }

    @Override
    public void getGiftRecordInfoSuccess(ArrayList<GiftRecord> gift, boolean loadMore) {
        // Only a non-null first page replaces the stored copy; load-more pages are never saved, so
        // the store holds just the newest first page.
        if (!loadMore && gift != null) {
            PayStorage.saveNamed(this, gift, GiftRecord.class.getName());
        }
        onDataLoaded(gift, hashCode(), loadMore);
    }

    @Override
    public void getGiftRecordInfoFailed(int resCode, String errorMessage, boolean loadMore) {
        onLoadFailed(errorMessage, hashCode());
        // The dialog is closed on failure too, for a first page as well as for load more.
        AnimLoadingDialog.dismissCurrent();
    }
}
