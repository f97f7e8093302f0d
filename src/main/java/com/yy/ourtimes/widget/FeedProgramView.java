/*
 * Shows one feed column: a header with a title, a logo and a clickable top area, above a
 * horizontal row of live items held by FeedProgramAdapter. While attached, it listens on
 * NotificationCenter. A rank-icon notice refreshes the adapter's skins, and a live-stop notice
 * removes the stopped lives and can ask the injected DiscoveryModel to reload all live shows.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.feed.FeedProgramAdapter;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.entity.feed.LiveColumn;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class FeedProgramView extends LinearLayout implements
        LiveCallbacks.LiveShowStop, NoticeCallback.HostRankIconWork {

    public static final String TAG = "FeedProgramView";

    @InjectBean
    private DiscoveryModel discoveryModel;

    private View viewTop;
    private ImageView ivLogo;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private FeedProgramAdapter feedProgramAdapter;

    public FeedProgramView(Context context) {
        super(context);
        initView(context);
    }

    public FeedProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        DI.inject(this);
        inflate(context, R.layout.view_feed_program, this);
        viewTop = findViewById(R.id.view_program_top);
        ivLogo = (ImageView) findViewById(R.id.iv_program_logo);
        tvTitle = (TextView) findViewById(R.id.tv_program_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_program);
        // Nested scrolling is off so this row does not take part in a parent's nested scroll.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        feedProgramAdapter = new FeedProgramAdapter(context);
        // Skins are refreshed at creation, after each list replacement and on each rank-icon
        // notice.
        feedProgramAdapter.refreshSkins();
        recyclerView.setAdapter(feedProgramAdapter);
    }

    /**
     * A null column changes nothing. An empty head image leaves whatever logo was loaded before,
     * and the list is scrolled back to its first item after replacement.
     */
    public void setFeedList(LiveColumn column) {
        if (column != null) {
            if (tvTitle != null) {
                tvTitle.setText(column.columnTitle);
            }
            if (feedProgramAdapter != null) {
                feedProgramAdapter.setTopicTag(column.topicTitle);
            }
            // The click listener gets the whole column and is replaced on each call.
            viewTop.setOnClickListener(new FeedTopicClickListener(this, column));

            if (!TextHelper.isEmpty(column.columnHeadImg)) {
                ImageLoader.loadImage(column.columnHeadImg, ivLogo);
            }
            refreshList(column.getList());
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * This list goes to setPrograms, which is separate from the column items set by replaceItems.
     */
    public void setWatchLives(List<LiveItem> list) {
        if (feedProgramAdapter != null) {
            feedProgramAdapter.setPrograms(list);
        }
    }

    private void refreshList(List<LiveItem> datas) {
        if (feedProgramAdapter != null) {
            feedProgramAdapter.replaceItems(datas);
            feedProgramAdapter.refreshSkins();
        }
    }

    /**
     * Only the items and the title are reset; the logo and the top click listener stay.
     */
    public void clear() {
        if (feedProgramAdapter != null) {
            feedProgramAdapter.replaceItems(new ArrayList<LiveItem>());
        }
        if (tvTitle != null) {
            tvTitle.setText("");
        }
    }

    /** Hears live stops and honor icon updates while shown. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        NotificationCenter.INSTANCE.removeObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onHostRankIconWork() {
        if (feedProgramAdapter != null) {
            feedProgramAdapter.refreshSkins();
        }
    }

    @Override
    public void onLiveShowStop(List<String> lids) {
        // A reload of all live shows is requested only when the value returned by removeByLids is
        // below 3; nothing happens without an adapter.
        if (feedProgramAdapter != null && feedProgramAdapter.removeByLids(lids) < 3) {
            discoveryModel.findAllLiveShows();
        }
    }

}
