/*
 * Message payload with ordered uid lists for guests and anchors, their medal image URLs, an
 * activity id and the time the medals stop showing.
 */
package com.yy.ourtimes.entity.message;

import java.util.ArrayList;

/**
 * 勋章排名数据
 */

public class MedalRankInfo extends BaseMessageInfo {
    public ArrayList<Long> guestRank;//连麦用户排序

    public ArrayList<Long> anchorRank;//主播排序

    public String anchorRankMedalUrl;//主播排序勋章图片

    public String guestRankMedalUrl;//连麦用户排序勋章图片
    public String activityId;//活动Id
    public long medalShowEndTime;//勋章图片到期时间


}
