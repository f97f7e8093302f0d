/*
 * Declares listener contracts for search and discovery: user, followed-user and topic searches,
 * topic lookup for a live, discovery lists, topic lives, recommended topics and topic
 * introductions. Search results echo the keyword, letting a listener ignore answers for a keyword
 * it no longer shows. Discovery results pass LiveItem lists, some with a hasMore flag for paging.
 */
package com.yy.ourtimes.model.callback;

import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.entity.TopicSummary;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.feed.TopicJumpItem;

import java.util.List;

/**
 * 搜索回调
 */
public interface SearchCallback {

    interface SearchUser {
        /**
         * total is passed apart from the list, so a pager need not infer it from the list size.
         */
        void onUserSearchResult(String keyword, int total, List<UserInfo> userInfoList);

        /**
         * Failure drops the keyword, so a listener cannot tell which search failed from the call
         * alone.
         */
        void onUserSearchFailed(int resCode, String errorMessage);
    }

    interface SearchFollowingUser {
        /**
         * No failure method is declared for searching followed users.
         */
        void onFollowingUserSearchResult(String keyword, List<UserInfo> userInfoList);
    }

    interface SearchTopic {
        void onTopicSearchResult(String keyword, List<TopicSummary> topics);

        void onTopicSearchFailed(int resCode, String errorMessage);
    }

    interface SearchTopicForLiveCallback {
        /**
         * Returns TopicItem entries, whereas SearchTopic above returns TopicSummary ones.
         */
        void onSearchTopicForLiveSuccess(String keyword,List<TopicItem> topics);
        void onSearchTopicForLiveFailed(int resCode, String errorMessage);
    }

    /**
     * 发现全部回调
     */
    interface FindAll {
        //发现全部失败
        void onFindAllFail(int resCode, String errorMesg);

        //发现全部成功
        void onFindAllSuc(List<LiveItem> liveItems);

    }

    /**
     * 热门回调
     */
    interface FindHot {
        //发现热点失败
        void onFindHotFail(int resCode, String errorMesg);

        //发现热点成功
        void onFindHotSuc(List<LiveItem> liveItems, boolean hasMore);

    }

    /**
     * 发现潜力新星回调
     */
    interface FindStarting {
        //发现潜力新星失败
        void onFindStartingFail(int resCode, String errorMesg);

        //发现潜力新星成功
        void onFindStartingSuc(List<LiveItem> liveItems, boolean hasMore);

    }

    /**
     * 话题直播回调
     */
    interface GetTopicLivings {
        //获取话题直播失败
        void onGetTopicLivingsFail(int resCode, String errorMesg);

        //获取话题直播成功
        void onGetTopicLivingsSuc(List<LiveItem> liveItems);

    }

    /**
     * 推荐主题回调
     */
    interface GetTopicList {
        //获取推荐主题失败
        void onGetTopicListFail(int resCode, String errorMesg);

        /**
         * num is passed beside the topic list.
         */
        void onGetTopicListSuc(int num, List<TopicItem> topicList);
    }



    /**
     * 话题介绍回调
     */
    interface SearchTopicIntroduce {
        //获取话题介绍失败
        void onSearchTopicIntroduceFail(int resCode, String errorMesg,int type);

        //获取话题介绍成功
        void onSearchTopicIntroduceSuc(TopicJumpItem topicItem,int type);

    }

    /**
     * 话题直播搜索回调
     */
    interface SearchTopicLive {
        //获取话题直播失败
        void onSearchTopicLiveFail(int resCode, String errorMesg,int total);

        //获取话题直播成功
        void onSearchTopicLiveSuc(List<LiveItem> liveItems, boolean hasMore,int total,int type);
    }
    //---------------------------搜索相关callback结束------------------------
}
