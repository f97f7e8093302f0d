/*
 * Declares listener contracts for the notification centre and themed activities: pushed notices,
 * paged notice lists, unread and red-dot flags, and ad data. It also covers multi-feed queries and
 * theme, topic and ranking events. Paged list callbacks end with a paging flag whose sense differs
 * between interfaces. The three list interfaces pass hasNoMore while GetAllNoticeMsg passes
 * hasMore, so true means opposite things in them.
 */
package com.yy.ourtimes.model.callback;

import com.yy.ourtimes.entity.FeedList;
import com.yy.ourtimes.entity.ThemeEntities.MedalRankInfo;
import com.yy.ourtimes.entity.notification.BaseNoticeInfo;
import com.yy.ourtimes.entity.notification.FollowNoticeInfo;
import com.yy.ourtimes.entity.notification.SystemNoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心回调
 * */
public interface NoticeCallback {
    interface ReceiveNotification {
        /**
         * Only a boolean is passed; the notices themselves are not delivered here.
         */
        void receiveNotification(boolean hasNotice);
    }

    interface FollowerShareLive {
        /**
         * Both follower callbacks receive a FollowNoticeInfo, while updateApp receives a
         * SystemNoticeInfo.
         */
        void followerShareLive(FollowNoticeInfo noticeMsg);
    }

    interface UpdateApp {
        void updateApp(SystemNoticeInfo noticeMsg);
    }

    interface FollowerLiving {
        void followerLiving(FollowNoticeInfo noticeMsg);
    }

    // 1 我的消息列表回调
    interface GetMyselfNotice {
        void myselfData(ArrayList<BaseNoticeInfo> myselfNoticeInfos, boolean hasNoMore);
    }

    // 2 系统消息列表回调
    interface GetSystemNotice {
        void systemData(ArrayList<BaseNoticeInfo> systemNotices, boolean hasNoMore);
    }

    // 3 关注列表回调
    interface GetFollowNotice {
        void followData(ArrayList<BaseNoticeInfo> followNotices, boolean hasNoMore);
    }

    // 4 查询所有消息的回调
    interface GetAllNoticeMsg {
        /**
         * dataType is echoed on success and failure, so a single listener can tell which list a
         * result belongs to; failure also carries hasMore.
         */
        void getAllMsgSuccess(int dataType, ArrayList<SystemNoticeInfo> systemNoticeInfos, boolean hasMore);

        void getAllMsgFailed(int resCode, String errorMsg, int dataType, boolean hasMore);
    }

    // 是否显示feed页顶部的小红点
    interface ShowRedPointOnFeedTop {
        void showRedPointOnFeedTop(boolean show);
    }

    // 是否有未读消息的回调
    interface HasNoReadMsg {
        void hasNoReadMsg(boolean hasNoRead);
    }

    // 广告数据回调
    interface GetAdData {
        /**
         * Success carries no data; failure gives an int code and message.
         */
        void getAdDataSuccess();

        void getAdDataFailed(int resCode, String message);
    }

    interface QueryMultiFeed {
        /**
         * Success and failure both echo isAll, type and the notice list, so the listener gets the
         * request context back on either outcome.
         */
        void queryMultiFeedSuccess(ArrayList<FeedList> result,
                                   boolean isAll, int type, List<BaseNoticeInfo> notices);

        void queryMultiFeedFailed(int resCode, String errorMessage, boolean isAll, int type, List<BaseNoticeInfo> notices);
    }

    // 活动显示callback模块>>>>>>>>>>>>>>>>>>>>>
    interface ThemeSkin {
        /**
         * The theme and topic callbacks from here on take no arguments, except the rank start,
         * which passes a MedalRankInfo.
         */
        void themeSkinBeginAct();
    }

    interface ThemeTopic {
        void ThemeTopicChanged();
    }

    interface TopicStatusChange{
        void onTopicStatusChange();
    }

    /**
     * 主题角标更新
     */
    interface ThemeBadgeUpdate {
        void onThemeBadgeUpdate();
    }

    interface ThemeStatus {
        /**
         * Begin and end are separate no-argument methods.
         */
        void onThemeBegin();

        void onThemeEnd();
    }

    interface RushActivityRank {
        /**
         * 抢榜单开启
         * @param rankInfo 榜单信息
         */
        void onRushActivityRankStart(MedalRankInfo rankInfo);

        /**
         * 抢榜单关闭
         */
        void onRushActivityRankStop();
    }

    interface HostRankIconWork{
        /**
         * 通知显示主持人榜单标识的回调
         */
        void onHostRankIconWork();
    }

    interface GuestRankIconWork{
        /**
         * 通知显示嘉宾榜单标识的回调
         */
        void onGuestRankIconWork();
    }


    // <<<<<<<<<<<<<<<<<<活动显示callback模块结束
}
