/*
 * Holds two fixed lists of request paths and reports whether a given path is on one of them.
 * Lookups are exact, case-sensitive string matches, so a path with a query string, a host prefix
 * or a trailing slash is not found.
 */
package com.yy.ourtimes.util;

import java.util.Arrays;
import java.util.List;

public class PathWhiteList {

    /**
     * Arrays.asList gives a fixed-size list, so entries cannot be added or removed at run time.
     * Each lookup is a linear scan.
     */
    private static final List<String> whiteList = Arrays.asList(
            "/user/replayVideos",
            "/app/loginReport",
            "/app/genAnonymousToken",
            "/liveShow/elegantIndex",
            "/liveShow/findAll",
            "/app/splash",
            "/user/get4IndexPage",
            "/user/get",
            "/banner/getList",
            "/liveShow/specifyTopList",
            "/topic/topList",
            "/user/fetchCtrlMsg",
            "/topic/recLivings",
            "/liveShow/loadDynamicData",
            "/liveShow/guestEnter",
            "/liveShow/guestLeave",
            "/app/genToken",
            "/liveShow/fetchLsData",
            "/liveShow/listGuestByLastLgid",
            "/liveShow/findLs2Enter",
            "/user/relation/getIdolCount",
            "/user/relation/getFansCount",
            "/user/relation/getIdols",
            "/user/relation/getFans",
            "/search/searchSimilarTopic",
            "/search/searchTopic4LiveShow",
            "/search/searchUserTips",
            "/search/searchUsers",
            "/rank/hotFans",
            "/liveShow/findHot",
            "/liveShow/elegantCubeIndex",
            "/search/searchTopic",
            "/service/webhd/activity/second/topAnchor",
            "/web/topic/topList",
            "/liveShow/web/elegantCubeIndex",
            "/web/search/searchTopicLs4Discovery",
            "/liveShow/elegantCubeIndex4FollowV20",
            "/search/searchTopicLs4Discovery",
            "/login/thirdpartyEmbed/verify"
    );
    /**
     * Kept apart from whiteList, so these paths match only through isQueryWhiteListed.
     */
    private static final List<String> queryWhiteList = Arrays.asList(
            "/query/21/1010"
    );

    public static boolean isWhiteListed(String uri) {
        // A null uri returns false rather than throwing, because the list's contains compares with
        // equals and allows a null argument.
        return whiteList.contains(uri);
    }

    public static boolean isQueryWhiteListed(String uri) {
        return queryWhiteList.contains(uri);
    }
}
