/*
 * Builds the feed requests and sends each one through the injected NyyHttpClient together with its
 * own callback. Results reach listeners through NotificationCenter observers, not as return
 * values. Each load or query method pairs a request type and endpoint path with a callback built
 * from the matching TypeToken's getType(). The model also keeps a capped FIFO queue of watched
 * lids, which is sent with both elegant-cube queries, and an in-memory bitmap map keyed by string.
 */
package com.yy.ourtimes.model.feed;

import android.graphics.Bitmap;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.LiveModelBase;
import com.yy.ourtimes.model.request.MessageRequests.ChannelPageRequest;
import com.yy.ourtimes.model.request.MessageRequests.PageLidRequest;
import com.yy.ourtimes.model.request.MessageRequests.PlainUidRequest;
import com.yy.ourtimes.model.request.MessageRequests.PositionUidRequest;
import com.yy.ourtimes.model.request.MessageRequests.TokenLidsRequest;
import com.yy.ourtimes.model.request.MessageRequests.UidOnlyRequest;
import com.yy.ourtimes.model.request.MessageRequests.WatchQueueRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FeedModel extends LiveModelBase {
    private static final String TAG = "FeedModel";

    public static final String CAMERA_TMP_KEY = "tmpCamera";
    public static final String PROFILE_TMP_KEY = "tmpProfile";

    /**
     * Sent as the banner request's size; loadBanners is its only user here.
     */
    private static final int PAGE_SIZE = 10;

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    @InjectBean
    private com.yy.ourtimes.model.http.NyyHttpClient httpService;

    // 缓存图片
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    // 观看的 LID 的FIFO队列
    private Queue<String> watchLids = new LinkedList<>();
    // 最多记录的直播间数量
    private static final int MAX_WATCH_LIDS = 100;


    /**
     * 获取banner位列表
     */
    public void loadBanners(final int position) {
        Logger.info(FeedModel.TAG, "get banner list position:%d", position);

        ChannelPageRequest request = new ChannelPageRequest();
        request.position = position;
        request.size = PAGE_SIZE;
        // channelId is read from Config.INSTANCE on each call rather than stored.
        request.channelId = Config.INSTANCE.getChannel();

        httpService.postObject("/banner/getList", request, new BannerListCallback(this, new BannerListToken(this).getType(), position));
    }

    /**
     * 获取top列表
     */
    public void loadTopList() {
        Logger.info(FeedModel.TAG, "top list");

        // The UidOnlyRequest goes out with no fields set here.
        UidOnlyRequest request = new UidOnlyRequest();

        httpService.postObject("/liveShow/topList", request, new TopListCallback(this, new TopListToken(this).getType()));
    }

    /**
     * 获取运营数据
     */
    public void loadTopOperationList(final int position, final int index) {
        Logger.info(FeedModel.TAG, "top operation list position = " + position);

        PositionUidRequest request = new PositionUidRequest();
        request.position = position;

        // index is not part of the request; only the callback carries it, and it comes back to the
        // observer on success alone.
        httpService.postObject("/liveShow/specifyTopList", request,
                               new TopOperationCallback(this, new TopOperationToken(this).getType(), position, index));

    }

    /**
     * 获取动态数据
     */
    public void loadDynamicData(final List<LiveItem> items, final int banner_position) {
        Logger.info(FeedModel.TAG, "load dynamic data");

        TokenLidsRequest request = new TokenLidsRequest();
        // extractLids keeps the items' order and any repeated lids.
        request.lids = extractLids(items);

        httpService.postObject("/liveShow/loadDynamicData", request,
                               new DynamicDataCallback(this, new DynamicDataToken(this).getType(), banner_position));
    }

    /**
     * 查询关注的精品方块列表
     */
    public void queryElegantFollowFeeds() {
        Logger.info(FeedModel.TAG, "elegant cube query follow");

        WatchQueueRequest request = new WatchQueueRequest();

        // When the queue is empty, the request's watchLids is left unset. Otherwise the request
        // refers to the model's own queue object, not a copy.
        if (!FP.empty(this.watchLids)) {
            request.watchLids = this.watchLids;
        }

        httpService.postObject("/liveShow/elegantCubeIndex4Follow", request,
                               new ElegantFollowCallback(this, new ElegantFollowToken(this).getType()));

    }

    /**
     * 查询精品方块列表
     */
    public void queryElegantCubeFeeds() {
        Logger.info(FeedModel.TAG, "elegant cube query feeds");

        WatchQueueRequest request = new WatchQueueRequest();

        // Same rule as queryElegantFollowFeeds: watchLids is attached only when the queue is not
        // empty.
        if (!FP.empty(this.watchLids)) {
            request.watchLids = this.watchLids;
        }

        httpService.postObject("/liveShow/elegantCubeIndex", request,
                               new ElegantCubeFeedsCallback(this, new ElegantCubeFeedsToken(this).getType()));
    }

    /**
     * 查询精品列表
     */
    public void queryElegantFeeds() {
        Logger.info(FeedModel.TAG, "elegant query feeds");

        // Unlike the two cube queries, this request carries no watched lids.
        PlainUidRequest request = new PlainUidRequest();

        httpService.postObject("/liveShow/elegantIndex", request,
                               new ElegantFeedsCallback(this, new ElegantFeedsToken(this).getType()));

    }

    /**
     * 刷新直播间信息
     */
    public void queryFeedInfo(final String lastLid, final int page, final boolean append) {
        Logger.info(FeedModel.TAG, "query feedInfo lastFid: %s", lastLid);

        PageLidRequest request = new PageLidRequest();
        request.lastLid = lastLid;
        // page is set only when it is above 1, so 0, 1 or a negative value leaves the request's
        // default. lastLid is sent as given, null included.
        if (page > 1) {
            request.page = page;
        }

        httpService.postObject("/liveShow/indexList", request, new FeedIndexCallback(this, new FeedIndexToken(this).getType(), append));
    }


    /**
     * 记录已经观看过的lid
     */
    public void addWatchLid(final String curLid) {
        // A lid already in the queue is ignored, so the queue never holds duplicates; contains
        // scans the whole queue.
        if (!this.watchLids.contains(curLid)) {
            if (this.watchLids.size() < MAX_WATCH_LIDS) {
                this.watchLids.offer(curLid);
            } else {
                // At the cap of 100 entries, the oldest lid is removed before the new one is
                // added, so the size stays at 100. For example, with lids 1..100 queued, adding
                // 101 removes 1.
                this.watchLids.poll();
                this.watchLids.offer(curLid);
            }
        }
    }

    /**
     * Returns the live queue itself, so a caller that changes it changes the model's state.
     */
    public Queue<String> getWatchLids() {
        return watchLids;
    }


    /**
     * 保存bitmap
     */
    public void putBitmap(String key, Bitmap bitmap) {
        // A second put with the same key replaces the earlier bitmap, and entries stay referenced
        // until removeBitmap is called.
        bitmapCache.put(key, bitmap);
    }

    public void removeBitmap(String key) {
        bitmapCache.remove(key);
    }

    /**
     * 获取bitmap
     */
    public Bitmap getBitmap(String key) {
        // Returns null for a key that was never put or has been removed.
        return bitmapCache.get(key);
    }

    // 提取 lid
    private List<String> extractLids(List<LiveItem> items) {
        // A null items list makes the for-each throw NullPointerException; each item's lid is
        // copied as is, null included.
        List<String> lids = new ArrayList<>();
        for (LiveItem item : items) {
            lids.add(item.lid);
        }

        return lids;
    }



}
