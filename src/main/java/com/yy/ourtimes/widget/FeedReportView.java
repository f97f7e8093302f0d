/*
 * Times how long a feed cell stays attached while its adapter position is inside the list's
 * visible range, and reports one exposure when it detaches after more than two seconds. The
 * adapter binds it through the setters. onAttachedToWindow records the start time only if
 * layoutManager and position already place the cell on screen. onDetachedFromWindow checks the
 * range again, then the elapsed time and the item's lid, before it marks the lid as watched in
 * FeedModel and sends the statistics.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.statistics.CommonStatHelper.LiveFeedFrom;
import com.yy.ourtimes.statistics.LiveStatHelper.WatchLiveFrom;
import com.yy.ourtimes.util.TextHelper;

public class FeedReportView extends SquareImageView {

    public static final String TAG = "FeedReportView";
    /**
     * Minimum time on screen, in milliseconds. The check is strictly greater: a cell attached at
     * 10000 and detached at 12001 reports, but one detached at 12000 does not.
     */
    private static final long REPORT_TIME = 2000;

    @InjectBean
    private FeedModel feedModel;

    private LinearLayoutManager layoutManager;

    private int position;
    /**
     * -1 means there is no valid start time, and onDetachedFromWindow skips reporting while it
     * holds.
     */
    private long attachedTime = -1L;
    private LiveItem feedInfo;

    private WatchLiveFrom watchLiveFrom;

    public FeedReportView(Context context) {
        super(context);
        injectDependencies();
    }

    public FeedReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    private void injectDependencies() {
        DI.inject(this);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFeedInfo(LiveItem feedInfo) {
        this.feedInfo = feedInfo;
    }

    public void setWatchLiveFrom(WatchLiveFrom watchLiveFrom) {
        this.watchLiveFrom = watchLiveFrom;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads layoutManager and position, so both must be set before the view is attached or no
        // start time is taken.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() <= position && position <= layoutManager.findLastVisibleItemPosition()) {
            attachedTime = System.currentTimeMillis();
        } else {
            attachedTime = -1L;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (layoutManager != null && // 上报当前在屏幕显示的item的曝光次数
                layoutManager.findFirstVisibleItemPosition() <= position && position <= layoutManager.findLastVisibleItemPosition() &&
                attachedTime != -1 && System.currentTimeMillis() - attachedTime > REPORT_TIME &&
                feedInfo != null && !TextHelper.isEmpty(feedInfo.lid)) {
            feedModel.addWatchLid(feedInfo.lid);
            // Any watchLiveFrom other than MAIN_HOT, null included, is counted as the follow feed,
            // so recommendViewed runs only for the hot feed.
            LiveFeedFrom from = (watchLiveFrom == WatchLiveFrom.MAIN_HOT) ? LiveFeedFrom.MAIN_HOT : LiveFeedFrom.MAIN_FOLLOW;

            // lsType 4 or 5 sets isRadio and 20 sets isChat; both flags go to reportLiveExposed.
            boolean isRadio = (feedInfo.lsType == 4 || feedInfo.lsType == 5);
            boolean isChat = (feedInfo.lsType == 20);

            if (from == LiveFeedFrom.MAIN_HOT ||
                    from == LiveFeedFrom.MAIN_TOP_A ||
                    from == LiveFeedFrom.MAIN_TOP_B) {
                CommonStatHelper.INSTANCE.recommendViewed(feedInfo);
            }
            CommonStatHelper.INSTANCE.reportLiveExposed(feedInfo.lid, feedInfo.uid, from, isChat, isRadio);
        }
    }

}
