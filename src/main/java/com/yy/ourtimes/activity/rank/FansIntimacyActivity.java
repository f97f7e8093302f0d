/*
 * Loads one fans-intimacy page for the anchor uid passed to start, and fills the
 * FansIntimacyAdapter list when RankModel answers through FansIntimacyCallBack. The reply also
 * carries the viewer's own entry, which bindSelfRank writes into the floating view and signals to
 * FansIntimacyScrollListener through scrollHideEnabled. Each callback is matched against this
 * activity's hashCode, the tag given to the load request, so replies meant for other screens are
 * dropped.
 */
package com.yy.ourtimes.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.adapter.rank.FansIntimacyAdapter;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.model.callback.rank.RankListCallback;
import com.yy.ourtimes.model.ranking.RankModel;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Intimacy board of one anchor's fans. The viewer's own rank floats below the list and hides
 * while the list scrolls down.
 */
public class FansIntimacyActivity extends BaseActivity implements RankListCallback.FansIntimacyCallBack {

    private static final String EXTRA_UID = "uid";

    @InjectBean
    private RankModel rankModel;

    private FansIntimacyAdapter adapter;
    private TextView emptyView;
    private long anchorUid;

    /**
     * Set once the viewer's own rank is shown; read by FansIntimacyScrollListener.
     */
    boolean scrollHideEnabled;
    View floatingView;

    public static void start(Context context, long uid) {
        Intent intent = new Intent(context, FansIntimacyActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_intimacy);
        // A missing uid reads as 0 and is still sent to the model.
        anchorUid = getIntent().getLongExtra(EXTRA_UID, 0);

        ToolbarEx toolbar = (ToolbarEx) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.fans_intimacy_title);
        }

        emptyView = (TextView) findViewById(R.id.tv_empty);
        floatingView = findViewById(R.id.ll_self_rank);
        floatingView.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_fans_intimacy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansIntimacyAdapter(this, true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new FansIntimacyScrollListener(this));

        // One page of the board; hashCode() tells this screen's reply from other requesters'.
        rankModel.loadFansIntimacy(anchorUid, 1, hashCode());
    }

    @Override
    public void getIntimacyListSuccess(RichFansInfo2 fansIntimacyList, int position) {
        // The position argument carries the tag passed to loadFansIntimacy; any other value
        // belongs to another requester.
        if (position != hashCode()) {
            return;
        }
        List<RichFansInfo2.RankItem> fansList = fansIntimacyList.getFansList();
        // A null fans list is shown as an empty list, so the empty text appears and the adapter
        // never gets null.
        adapter.setItems(fansList != null ? fansList : new ArrayList<RichFansInfo2.RankItem>());
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        // Runs on every matching reply, so the floating row is shown or hidden again each time.
        bindSelfRank(fansIntimacyList);
    }

    /**
     * A positive uid in the reply is the viewer's own entry on this board.
     */
    private void bindSelfRank(RichFansInfo2 info) {
        // The rank text shows the number when it is positive, while a rank of 0 or below shows the
        // no-rank string; setting scrollHideEnabled here lets the scroll listener act on the row.
        if (info.getUid() > 0) {
            scrollHideEnabled = true;
            floatingView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_self_rank)).setText(info.getRank() > 0
                    ? String.valueOf(info.getRank()) : getString(R.string.fans_intimacy_no_rank));
            ((TextView) findViewById(R.id.tv_self_nickname)).setText(info.getNick());
            ((TextView) findViewById(R.id.tv_self_rank_value)).setText(String.valueOf(info.getValue()));
        } else {
            // No own entry: the row is hidden and the flag read by FansIntimacyScrollListener is
            // cleared.
            scrollHideEnabled = false;
            floatingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getIntimacyListFailed(int rescode, String msg, int position) {
        // Only this screen's failures show a toast; the list keeps whatever it showed before.
        if (position == hashCode()) {
            ToastUtil.showToast(this, msg);
        }
    }
}
