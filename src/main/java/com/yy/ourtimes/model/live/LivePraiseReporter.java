/*
 * Counts praise taps and sends them in batches: addLike and addLikes add to a counter and call
 * trigger on the DebouncedTask base, and when the base class runs onFlush the accumulated count is
 * posted once and zeroed. The live id and the user and host uids come from a LiveInfoSource at
 * report time, not when the tap is counted.
 */
package com.yy.ourtimes.model.live;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.schedule.DebouncedTask;

public class LivePraiseReporter extends DebouncedTask {
    private static final String LOG_TAG = "LiveModel";

    private final NyyHttpClient httpClient;
    private final LiveInfoSource infoSource;

    private int likeCount = 0;

    public LivePraiseReporter(NyyHttpClient httpClient, LiveInfoSource liveInfoSource) {
        // The two delays given to DebouncedTask control when onFlush runs after trigger calls.
        super(3000, 10000);
        this.httpClient = httpClient;
        this.infoSource = liveInfoSource;
    }

    /**
     * 添加爱心的上报事件
     */
    public void addLike() {
        ++likeCount;
        trigger();
    }

    /**
     * Adds a batch of taps at once and schedules a report the same way as addLike.
     */
    public void addLikes(int count) {
        likeCount += count;
        trigger();
    }

    /**
     * Discards pending likes without reporting them. (Not an override of DebouncedTask.flush,
     * whose timers must reach onFlush and report.)
     */
    public void discard() {
        reset();
        likeCount = 0;
    }

    @Override
    protected void onFlush() {
        // A zero count sends nothing, so a flush with no new taps makes no request.
        if (likeCount > 0) {
            reportLike();
            likeCount = 0;
        }
    }

    /**
     * 上报直播爱心
     */
    private void reportLike() {
        Logger.info(LOG_TAG, "report praise live, likeCount: %d", likeCount);

        String lid = infoSource.getLid();

        // Without a live id nothing is sent, yet onFlush still zeroes the count, so those likes are
        // dropped.
        if (!TextHelper.isEmpty(lid)) {
            LiveStatHelper.INSTANCE.reportPraise(lid, likeCount);

            // The request carries the batched count; the response is only logged by
            // PraiseReportCallback.
            LiveRoomRequests.LikeRequest likeRequest = new LiveRoomRequests.LikeRequest();
            likeRequest.uid = infoSource.getUid();
            likeRequest.hostUid = infoSource.getHostUid();
            likeRequest.lid = lid;
            likeRequest.likeCount = likeCount;

            httpClient.postObject("/liveShow/like", likeRequest,
                                  new PraiseReportCallback(this, Object.class));
        }
    }

    /**
     * Supplies the room and user identifiers at report time.
     */
    public interface LiveInfoSource {

        String getLid();

        long getUid();

        long getHostUid();
    }
}
