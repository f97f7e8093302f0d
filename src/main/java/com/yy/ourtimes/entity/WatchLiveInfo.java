/*
 * Bundles what opening a live room takes, namely sid, lid, token and a host UserInfo, and builds
 * it from feed items, follow notices, system notices or a bare lid. The eight-argument constructor
 * creates a fresh host UserInfo and copies the given fields into it; the seven-argument form
 * delegates to it with hasFollowed false. hasFollowedHost and isPersonalizedRecommendation are
 * Boolean objects that stay null unless toWatchLiveInfo sets them.
 */
package com.yy.ourtimes.entity;

import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.notification.FollowNoticeInfo;
import com.yy.ourtimes.entity.notification.NoticeConstants;
import com.yy.ourtimes.entity.notification.SystemNoticeInfo;
import com.yy.ourtimes.util.TextHelper;

import java.io.Serializable;

public class WatchLiveInfo implements Serializable {
    public int sid;
    public String lid;
    public String token;
    public UserInfo hostUser;
    public Boolean hasFollowedHost;
    public boolean isVip;

    public Boolean isPersonalizedRecommendation;//该主播是否是个性化推荐

    /**
     * Creates an empty host so hostUser is non-null; sid stays 0 and the token stays null, unlike
     * onlyFidToWatchLiveInfo, which passes an empty token.
     */
    public WatchLiveInfo(String lid) {
        hostUser = new UserInfo();
        this.lid = lid;
    }

    /**
     * Stores the given host reference as is, so later changes to that UserInfo show through here,
     * and a null host stays null.
     */
    public WatchLiveInfo(UserInfo hostUser, int sid, String lid, String token) {
        this.hostUser = hostUser;
        this.sid = sid;
        this.lid = lid;
        this.token = token;
    }


    public WatchLiveInfo(long uid, String nick, String headerUrl, boolean isVerified, boolean hasFollowed,
                         int sid, String lid, String token) {
        hostUser = new UserInfo();
        this.hostUser.setUid(uid);
        this.hostUser.setNick(nick);
        this.hostUser.setHeaderUrl(headerUrl);
        this.hostUser.setVerified(isVerified);
        this.hostUser.setHasFollowed(hasFollowed);

        this.sid = sid;
        this.lid = lid;
        this.token = token;
    }

    public WatchLiveInfo(long uid, String nick, String headerUrl, boolean isVerified, int sid,
                         String lid, String token) {
        this(uid, nick, headerUrl, isVerified, false, sid, lid, token);
    }

    public static WatchLiveInfo toWatchLiveInfo(LiveItem item) {
        WatchLiveInfo info = new WatchLiveInfo(item.uid, item.nick, item.headerUrl,
                item.verified, item.lsType == 4, item.sid, item.lid, item.token);
        // Copied straight from the item, apart from the follow flag passed into the host UserInfo
        // above.
        info.hasFollowedHost = item.hasFollowed;
        // True only when lsType is 20; any other value gives false.
        info.isPersonalizedRecommendation = item.lsType == 20;
        info.isVip = item.isVip;
        return info;
    }

    public static WatchLiveInfo followInfoToWatchLiveInfo(FollowNoticeInfo followNoticeInfo) {
        WatchLiveInfo watchLiveInfo;
        // Notices whose data type equals the string form of NoticeType.f_share_ls take the idolDo2
        // user as host along with the notice's own follow flag; all other types take the idol user
        // and mark it followed. Both branches fill sid from the host uid cast to int, which keeps
        // its low 32 bits, and leave the token empty.
        if (TextHelper.isSameString(followNoticeInfo.getDataType(), NoticeConstants.NoticeType.f_share_ls.toString())) {
            watchLiveInfo = new WatchLiveInfo(followNoticeInfo.getIdolDo2Uid(), followNoticeInfo.getIdolDo2Nick(),
                    followNoticeInfo.getIdolDo2HeaderUrl(), followNoticeInfo.isIdolDo2Verified(),
                    followNoticeInfo.isHasFollowed(), (int) followNoticeInfo.getIdolDo2Uid(), followNoticeInfo.getLid(), "");
        } else {
            watchLiveInfo = new WatchLiveInfo(followNoticeInfo.getIdolUid(), followNoticeInfo.getIdolNick(),
                    followNoticeInfo.getIdolHeaderUrl(), followNoticeInfo.isIdolVerified(), true,
                    (int) followNoticeInfo.getIdolUid(), followNoticeInfo.getLid(), "");
        }
        return watchLiveInfo;
    }

    /**
     * 只有 lid 的情况，使用此方法
     */
    public static WatchLiveInfo onlyFidToWatchLiveInfo(String lid) {
        // The host UserInfo is blank, so its uid is 0, its nick is empty and its sex is FEMALE;
        // sid is 0 and the token is empty.
        return new WatchLiveInfo(new UserInfo(), 0, lid, "");
    }

    public static WatchLiveInfo systemNotificationToWatchLiveInfo(SystemNoticeInfo systemNoticeInfo) {
        // Goes through the seven-argument constructor, so the host's follow flag is false, and
        // fills sid from idolUid cast to int.
        return new WatchLiveInfo(systemNoticeInfo.idolUid, systemNoticeInfo.idolNick,
                systemNoticeInfo.idolHeaderUrl, systemNoticeInfo.idolVerified,
                (int) systemNoticeInfo.idolUid, systemNoticeInfo.lid, "");
    }
}
