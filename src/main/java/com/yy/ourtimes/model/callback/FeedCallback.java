/*
 * Declares the listener contracts for home-feed, follow-list, banner, dynamic-summary and ranking
 * results. Each nested interface pairs a failure method with a success method: the failure method
 * receives an int result code and a String message, and the success method receives the loaded
 * list. The outer interface has no members of its own and only namespaces these types, so an
 * implementer names them as FeedCallback.QueryFeeds and so on. No state is shared and no call
 * order is declared here.
 */
package com.yy.ourtimes.model.callback;

import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.feed.LiveSummary;

import java.util.List;

/**
 * 首页推流列表、搜索列表回调
 */
public interface FeedCallback {
    /**
     * 查询Feed回调
     */
    interface QueryFeeds {
        /**
         * 查询Feed失败
         *
         * @param resCode  结果码
         * @param errorMsg 错误信息
         */
        void onQueryFeedsFail(int resCode, String errorMsg);

        /**
         * 查询Feed成功
         */
        void onQueryFeedsSuccess(List<LiveItem> liveItems, boolean hasMore);
    }

    /**
     * 查询Feed回调
     */
    interface ElegantQueryFeeds {
        /**
         * 查询Feed失败
         *
         * @param resCode  结果码
         * @param errorMsg 错误信息
         */
        void onElegantQueryFeedFail(int resCode, String errorMsg);

        /**
         * 查询Feed成功
         */
        void onElegantQueryFeedSuccess(List<LiveItem> liveItems);

    }

    /**
     * 查询Feed回调
     */
    interface ElegantCubeQueryFeeds {
        /**
         * 查询Feed失败
         *
         * @param resCode  结果码
         * @param errorMsg 错误信息
         */
        void onElegantCubeQueryFeedFail(int resCode, String errorMsg);

        /**
         * 查询Feed成功
         */
        void onElegantCubeQueryFeedSuccess(List<LiveItem> liveItems);

    }

    /**
     * 查询已关注列表
     */
    interface ElegantCubeQueryFollows {
        /**
         * 查询Feed失败
         *
         * @param resCode  结果码
         * @param errorMsg 错误信息
         */
        void onElegantCubeQueryFollowFail(int resCode, String errorMsg);

        /**
         * 查询Feed成功
         */
        void onElegantCubeQueryFollowSuccess(List<LiveItem> liveItems);

    }

    /**
     * 广告信息获取
     */
    interface GetBannerList{
        /**
         * Failure reports only the code and message, so no interval arrives on this path.
         */
        void onGetBannerListFail(int resCode,String errorMesg);
        /**
         * Success delivers the banner list together with an int interval; the failure method
         * supplies none, so a listener keeps whatever interval it last received.
         */
        void onGetBannerListSuc(List<Banner> banners, int interval);
    }
    //动态数据获取回调
    interface GetDynamicData{
        void onGetDynamicDataFail(int resCode,String errorMesg);
        /**
         * Mirrors GetBannerList but carries LiveSummary entries instead of Banner ones, again with
         * the interval only on success.
         */
        void onGetDynamicDataSuc(List<LiveSummary> liveSum,int interval);
    }
    /**
     * 榜单信息的回调
     */
    interface GetTopList {
        /**
         * 获取榜单失败
         * @param resCode
         * @param errorMepg
         */
        void onGetTopListFail(int resCode, String errorMepg);
        /**
         * 获取榜单成功
         * @param itemList
         */
        void onGetTopListSuc(List<LiveItem> itemList);
    }

    /**
     * 榜单置顶、取消置顶操作回调
     */
    interface TopOperationList {
        /**
         * topOrNot is echoed on failure as well, so one listener can handle both pin and unpin
         * requests and still tell which of them failed.
         */
        void onTopOperationFail(int resCode, String errorMepg, int topOrNot);

        /**
         * Success returns the refreshed list plus an int topUserPosition beside it; failure
         * carries no position.
         */
        void onTopOperationSuc(List<LiveItem> itemList, int topOrNot, int topUserPosition);
    }
}
