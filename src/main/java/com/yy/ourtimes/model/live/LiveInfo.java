/*
 * Holds the client-side state of one live room: stream and live ids, host and link users, guest
 * counts, order counters, the gift rank, mute and admin lists and the room token. Server payloads
 * enter through applyLiveInfo and applyLiveSummary, and gift events adjust the rank through
 * onGiftReceived. The rank lives in giftRank, a score list sorted by ScoreRankComparator and
 * capped at MAX_RANK_SIZE, and in rankByUid, the 1-based position map that sortAndTrimRank
 * rebuilds from it along with myRank. The constructor runs reset, so a fresh instance and a reset
 * one start from the same values.
 */
package com.yy.ourtimes.model.live;

import android.util.Base64;

import com.hjc.platform.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.Administrator.AdministratorInfo;
import com.yy.ourtimes.entity.FidScore;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.entity.LiveMessage;
import com.yy.ourtimes.entity.LiveRoom;
import com.yy.ourtimes.entity.RichFansInfo2;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.gift.GiftRate;
import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.util.TextHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LiveInfo {
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    private static final String LOG_TAG = "LiveInfo";
    /**
     * Cap on ranked entries, applied by every rank update here; positions therefore run from 1 to
     * 50.
     */
    private static final int MAX_RANK_SIZE = 50;

    public int handsUpTotal = 0;
    public String liveId;
    public int streamId;
    public int extraCount;
    public String title;
    public boolean followed;
    public boolean isLiveStarted;
    public boolean playing;
    public boolean isPrivate;
    public String billboardContent;
    public int roomLevel;

    /**
     * -1 until a count is set; reset restores -1.
     */
    private int guestCount = -1;
    /**
     * Only grows, through setGuestCount and updateMaxGuest, until reset sets it back to 0.
     */
    private int maxGuestCount = 0;
    public long partialOrder = 0;
    public String roomName = "";
    private long peakOrder = 0;
    private long peakScore = 0;
    /**
     * Latest accepted order value per uid and then per message type, used by updateOrderByType to
     * reject stale or repeated messages.
     */
    private Map<Long, Map<Integer, Long>>  orderByUidType = new HashMap<>();

    /**
     * Decoded form of tokenBase64; both are written together by setToken and cleared together by
     * reset.
     */
    private byte[] tokenBytes = null;
    private String tokenBase64 = "";

    public boolean isAdmin = false;
    public boolean isKicked = false;

    public boolean isDisconnected = false;

    public HashSet<Long> mutedUids = new HashSet<>();
    public HashSet<Long> mutedForeverUids = new HashSet<>();


    public ArrayList<AdministratorInfo> administrators = new ArrayList<>();
    public UserInfo hostUser;

    private int myRank;
    /**
     * Maps a uid to its 1-based rank position; 0 or absence means unranked, as getRankOf reports.
     */
    private Map<Long, Integer> rankByUid = new HashMap<>();
    private final List<FidScore> giftRank = new ArrayList<FidScore>(MAX_RANK_SIZE);
    /**
     * Orders giftRank by descending score, with ties put in descending fid order.
     */
    private final Comparator<FidScore> rankComparator = new ScoreRankComparator(this);
    /**
     * Set by updateMinRank or setMinRank; 0 means no minimum was found.
     */
    private int minRank = 0;
    private UserInfo linkUser;

    /**
     * 直播连麦session管理
     */
    private LinkTokenManager sessionState = new LinkTokenManager();

    private long hotRate;

    private boolean hasLive;
    private boolean isConnected;
    private boolean paused;
    private boolean vip;

    private RoomData.PicFlags listener = null;

    public List<Long> pendingUids = new ArrayList<>();

    public LiveInfo() {
        reset();
    }

    /**
     * Clears the room state for reuse. paused and vip are left as they are. The link user is
     * replaced directly rather than through setLinkUser, so no token update is sent here.
     */
    public void reset() {
        pendingUids.clear();

        isConnected = false;
        hotRate = 0;

        hostUser = new UserInfo();
        linkUser = new UserInfo();
        liveId = "";
        title = "";
        handsUpTotal = 0;
        followed = false;

        guestCount = -1;
        maxGuestCount = 0;
        streamId = 0;
        extraCount = 0;
        isLiveStarted = false;

        isAdmin = false;
        isKicked = false;

        playing = false;

        partialOrder = 0;
        peakOrder = 0;
        peakScore = 0;
        orderByUidType.clear();

        roomName = "";

        tokenBase64 = "";
        tokenBytes = null;

        isDisconnected = false;
        // Mute and admin collections are replaced with new instances rather than cleared, so
        // references handed out earlier keep their old contents.
        mutedUids = new HashSet<>();
        mutedForeverUids = new HashSet<>();
        administrators = new ArrayList<>();

        minRank = 0;
        myRank = 0;
        rankByUid = new HashMap<>();
        giftRank.clear();
        roomLevel = 0;
        isPrivate = false;
        billboardContent = "";

        // The link session state is reset together with the room.
        sessionState.reset();

        hasLive = false;

        listener = null;
    }

    public int getGuestCount() {
        return guestCount;
    }

    /**
     * Also raises the recorded maximum: setting 5 then 3 leaves getGuestCount at 3 and
     * getMaxGuestCount at 5.
     */
    public void setGuestCount(int count) {
        guestCount = count;

        if (maxGuestCount < guestCount) {
            maxGuestCount = guestCount;
        }

    }

    public void updateMaxGuest(int count) {
        if (maxGuestCount < count) {
            maxGuestCount = count;
        }
    }

    public int getMaxGuestCount() {
        return maxGuestCount;
    }

    /**
     * Returns true only on a strictly higher value: with a peak of 10, passing 10 returns false
     * and passing 11 stores 11 and returns true.
     */
    public boolean updatePeakOrder(long data) {
        if (peakOrder < data) {
            peakOrder = data;
            return true;
        } else {
            return false;
        }
    }

    public boolean updatePeakScore(long data) {
        if (peakScore < data) {
            peakScore = data;
            return true;
        } else {
            return false;
        }
    }

    public boolean updateOrder(LiveMessage message) {
        return updateOrderByType(message.uid, message.type, message.partialOrder);
    }

    /**
     * Creates the per-uid map on first sight of a uid. The value is accepted when none is stored
     * for that type or it is strictly greater. For uid 7, type 1: data 5 returns true, 5 again
     * returns false, 4 returns false, 6 returns true.
     */
    public boolean updateOrderByType(long uid, int type, long data) {
        Map<Integer, Long> orders = orderByUidType.get(uid);
        if (orders == null) {
            orders = new HashMap<Integer, Long>();
            orderByUidType.put(uid, orders);
        }

        Long prevOrder = orders.get(type);
        if (prevOrder != null && data <= prevOrder) {
            return false;
        } else {
            orders.put(type, data);
            return true;
        }
    }

    public int getHandsUpTotal() {
        return handsUpTotal;
    }

    /**
     * Merges a full room payload. A zero sid or uid keeps the current value, and host nick,
     * verification, avatar and followed state change only when both nick and header url are
     * non-empty. Sex, username and the host's followed flag are always copied.
     */
    public void applyLiveInfo(LiveFullInfo liveInfo) {
        if (liveInfo.sid != 0) {
            streamId = liveInfo.sid;
        }
        hotRate = liveInfo.hotRate;
        title = liveInfo.title;

        // partialOrder takes the payload value even when lower, while the peak only rises.
        partialOrder = liveInfo.partialOrder;
        updatePeakOrder(liveInfo.partialOrder);

        if (!TextHelper.isEmpty(liveInfo.nick) && !TextHelper.isEmpty(liveInfo.headerUrl)) {
            hostUser.setNick(liveInfo.nick);
            hostUser.setVerified(liveInfo.verified);
            hostUser.setHeaderUrl(liveInfo.headerUrl);
            followed = liveInfo.hasFollowed;
        }

        if (liveInfo.uid != 0) {
            hostUser.setUid(liveInfo.uid);
        }
        hostUser.setSex(liveInfo.sex);
        hostUser.setUsername(liveInfo.username);
        hostUser.setHasFollowed(liveInfo.hasFollowed);

        // A fresh link user is built on every call, so a payload with linkUid 0 hands setLinkUser
        // an empty user and clears the link.
        UserInfo linkInfo = new UserInfo();
        if (liveInfo.linkUid != 0) {
            linkInfo.setUid(liveInfo.linkUid);
            linkInfo.setNick(liveInfo.linkNick);
            linkInfo.setHeaderUrl(liveInfo.linkHeaderUrl);
            linkInfo.setVerified(liveInfo.linkVerified);
        }
        setLinkUser(linkInfo);

        updateMaxGuest(liveInfo.totalGuestCount);
        int guestCount = liveInfo.guestCount;

        // When isAnonymous() is false, a guest count below 1 is raised to 1; for example, 0 becomes 1.
        if (guestCount < 1 && !Config.INSTANCE.isAnonymous()) {
            guestCount = 1;
        }
        setGuestCount(guestCount);

        handsUpTotal = liveInfo.handsUpTotal;
        billboardContent = liveInfo.billboardContent;
    }
    
    /**
     * Lighter merge of a room list entry: hot rate, order, link user, guest count and devoted
     * fans. Unlike applyLiveInfo it copies the link user's sex, leaves host fields and the maximum
     * guest count alone, and applies the same minimum-of-1 guest rule.
     */
    public void applyLiveSummary(LiveRoom liveInfo) {
        hotRate = liveInfo.hotRate;

        partialOrder = liveInfo.partialOrder;
        updatePeakOrder(partialOrder);

        UserInfo linkInfo = new UserInfo();
        if (liveInfo.linkUid != 0) {
            linkInfo.setUid(liveInfo.linkUid);
            linkInfo.setNick(liveInfo.linkNick);
            linkInfo.setHeaderUrl(liveInfo.linkHeaderUrl);
            linkInfo.setVerified(liveInfo.linkVerified);
            linkInfo.setSex(liveInfo.linkSex);
        }
        setLinkUser(linkInfo);

        int guestCount = liveInfo.guestCount;
        if (guestCount < 1 && !Config.INSTANCE.isAnonymous()) {
            guestCount = 1;
        }
        setGuestCount(guestCount);

        applyDevotedFans(liveInfo.devotedFans);
    }

    /**
     * Both a non-empty live id and a non-zero stream id are needed; isLiveActive and isStreaming
     * add their own flags on top of this.
     */
    public boolean hasValidLive() {
        return !TextHelper.isEmpty(liveId) && (streamId != 0);
    }

    public boolean isLiveActive() {
        return hasLive && hasValidLive();
    }

    public boolean isLiveId(String id) {
        return TextHelper.isSameString(liveId, id);
    }

    public boolean isStreaming() {
        return playing && hasValidLive();
    }

    public byte[] getTokenBytes() {
        return tokenBytes;
    }

    public String getTokenBase64() {
        return tokenBase64;
    }

    /**
     * An empty string leaves the existing token in place. The string is decoded as URL-safe
     * Base64, and the text and bytes are stored side by side.
     */
    public void setToken(String tokenString) {
        if (!FP.empty(tokenString)) {
            tokenBase64 = tokenString;
            tokenBytes = Base64.decode(tokenString, Base64.URL_SAFE);
        }
    }

    public long getHotRate() {
        return hotRate;
    }

    public void setHotRate(long rate) {
        hotRate = rate;
    }

    /**
     * An empty or null list clears the position map. Otherwise only the first 50 entries count,
     * and the rank is the list index plus one. A null entry is skipped but still uses up its
     * position, so [A, null, B] ranks A 1 and B 3.
     */
    public void updateRankList(List<FidScore> valueIndexMap) {
        if (FP.empty(valueIndexMap)) {
            rankByUid.clear();

        } else {
            if (valueIndexMap.size() > MAX_RANK_SIZE) {
                valueIndexMap = valueIndexMap.subList(0, MAX_RANK_SIZE);
            }

            int size = valueIndexMap.size();
            for (int i = 0; i < size; i++) {
                FidScore fidScore = valueIndexMap.get(i);
                if (fidScore != null) {
                    rankByUid.put(fidScore.fid, i + 1);
                }
            }
        }
    }

    /**
     * Fills positions from the server's item order and replaces giftRank with the items' scores as
     * given, without sorting or touching myRank. An empty list clears only the position map.
     */
    public void updateGiftRankValues(List<RichFansInfo2.RankItem> itemList) {
        if (FP.empty(itemList)) {
            rankByUid.clear();
        } else {
            if (itemList.size() > MAX_RANK_SIZE) {
                itemList = itemList.subList(0, MAX_RANK_SIZE);
            }

            int size = itemList.size();
            List<FidScore> scoreList = new ArrayList<FidScore>();
            for (int i = 0; i < size; i++) {
                RichFansInfo2.RankItem rankItem = itemList.get(i);
                if (rankItem != null) {
                    long uid = rankItem.getUid();
                    FidScore score = new FidScore(uid, rankItem.getValue());
                    scoreList.add(score);
                    rankByUid.put(uid, i + 1);
                }
            }
            giftRank.clear();
            giftRank.addAll(scoreList);
        }
    }

    public Map<Long, Integer> getRankByUid() {
        return rankByUid;
    }

    /**
     * A null roster is ignored.
     */
    public void applyDevotedFans(RoomData.RoomRoster devotedFans) {
        if (devotedFans != null) {
            applyDevotedFans(devotedFans.devotedFans);
        }
    }

    /**
     * An empty or null list keeps the current rank. Otherwise the list replaces giftRank and the
     * rank is re-sorted, trimmed and re-indexed.
     */
    private void applyDevotedFans(List<FidScore> devotedFans) {
        if (FP.empty(devotedFans)) {
            return;
        }

        giftRank.clear();
        giftRank.addAll(devotedFans);

        sortAndTrimRank();
    }

    /**
     * Sorts, drops entries past position 50 starting from the end so that no element shifts during
     * removal, then rebuilds rankByUid and the current user's own rank from the trimmed list.
     */
    private void sortAndTrimRank() {
        Collections.sort(giftRank, rankComparator);

        if (FP.length(giftRank) > MAX_RANK_SIZE) {
            for (int i = giftRank.size() - 1; i >= MAX_RANK_SIZE; i--) {
                giftRank.remove(i);
            }
        }

        updateRankList(giftRank);
        myRank = getRankOf(getSelfUid());
    }

    /**
     * Returns 0 for a uid without a position.
     */
    public int getRankOf(long uid) {
        Map<Long, Integer> rankByUid = getRankByUid();
        Integer rank = 0;
        if (rankByUid != null) {
            rank = rankByUid.get(uid);
        }
        return rank == null ? 0 : rank;
    }

    public int getMyRank() {
        return myRank;
    }

    /**
     * When the list is full, a gift whose total is below the 50th score is ignored: with the 50th
     * at 100, a total of 90 returns early, while 100 is inserted and sorted, and may then be
     * trimmed on the fid tie-break. Otherwise any entry equal to the new score under
     * FidScore.equals is removed before it is re-added, and the rank is re-sorted.
     */
    public void onGiftReceived(GiftRate gift) {
        if (gift != null) {
            FidScore selfScore = new FidScore(gift.getUid(), gift.getTotalRate());
            if (FP.length(giftRank) >= MAX_RANK_SIZE) {
                FidScore targetScore = giftRank.get(MAX_RANK_SIZE - 1);
                if (selfScore.score < targetScore.score)
                    return;
            }
            giftRank.remove(selfScore);
            giftRank.add(selfScore);
            sortAndTrimRank();
        }
    }

    public int getMinRank() {
        return minRank;
    }

    /**
     * The first element is taken whatever its value; after that, only positive values smaller than
     * the current minimum replace it, and a 0 minimum is replaced by the next element. [3, 0, 2]
     * gives 2, [0, 5] gives 5 and null gives 0.
     */
    public void updateMinRank(List<Integer> ranks) {
        minRank = 0;
        if (ranks == null) {
            return;
        }

        for (Integer rank : ranks) {
            if (minRank == 0) {
                minRank = rank;
            } else if (rank > 0 && rank < minRank) {
                minRank = rank;
            }
        }
    }

    public UserInfo getLinkUser() {
        return linkUser;
    }

    /**
     * Runs its checks before linkUser is replaced, so isLinkUid still sees the previous link user.
     * Session state resets unless the new link user is the current user. When the current user was
     * the link user and no longer is, the room's Base64 token is pushed to the media layer.
     */
    public void setLinkUser(UserInfo linkInfo) {
        Logger.info(LOG_TAG, "set link user: %d", linkInfo.getUid());
        if (getSelfUid() != linkInfo.getUid()) {
            sessionState.reset();
        }
        if (isLinkUid(getSelfUid()) && !isLinkUid(linkInfo.getUid())) {
            LiveTokenUtil.updateToken(tokenBase64);
        }
        linkUser = linkInfo;
    }

    private long getSelfUid() {
        return LoginSessionManager.getInstance().getUid();
    }

    /**
     * A uid of 0 never matches, so an empty link user matches nobody.
     */
    public boolean isLinkUid(long uid) {
        return uid != 0 && uid == linkUser.getUid();
    }

    /**
     * Hands the current stream id and live id to the link session manager.
     */
    public void reportLiveSession() {
        sessionState.updateLink(streamId, liveId);
    }

    public void setMinRank(int minRank) {
        this.minRank = minRank;
    }

    /**
     * True only when setToken decoded a non-empty byte array.
     */
    public boolean hasToken() {
        return tokenBytes != null && tokenBytes.length > 0;
    }

    public boolean isLive() {
        return hasLive;
    }

    /**
     * setLive and setLiveState both write the same flag that isLive and isLiveActive read.
     */
    public void setLive(boolean hasLive) {
        this.hasLive = hasLive;
    }

    public void setLiveState(boolean liveState) {
        this.hasLive = liveState;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setListener(RoomData.PicFlags listener) {
        this.listener = listener;
    }

    public RoomData.PicFlags getListener() {
        return listener;
    }
}
