/*
 * Sends the discovery and search HTTP posts for topics, live shows and users through
 * NyyHttpClient. Each post carries a typed response callback that later reports to observers.
 * GetTopicListCallback writes its results back into topicList and officialTopicList. The class
 * also splits free text into #topics, marks a topic official when its name is found in
 * officialTopicList, and saves the chosen set in user preferences. Official marking depends on
 * loadTopTopics having succeeded first. Until then officialTopicList is empty and every parsed
 * topic counts as non-official.
 */
package com.yy.ourtimes.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalsaza.live.utils.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.entity.feed.TopicJumpItem;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.TopicRequests;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Discovery Model
 *
 */
public class DiscoveryModel extends LiveModelBase {

    private static final String TAG = "DiscoveryModel";

    /**
     * Never assigned in this class, so it must be injected before any request method runs.
     */
    @InjectBean
    private NyyHttpClient httpClient;

    /**
     * Used only to read and write the selected-topics preference.
     */
    @InjectBean
    private Context context;

    /**
     * loadTopTopics passes this same -1 value. That makes GetTopicListCallback store the result in
     * officialTopicList and flag every item in it as official.
     */
    public static final int POSITION_OFFICIAL = -1;

    /**
     * Starts empty and is replaced as a whole, never appended to, by each successful topic-list
     * load, whatever its position. A null response becomes an empty list, so this is never null.
     */
    List<TopicItem> topicList = new ArrayList<>();
    /**
     * After an official load it is the same list object as topicList. A later load at another
     * position replaces only topicList and leaves this list in place.
     */
    List<TopicItem> officialTopicList = new ArrayList<>();

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public @interface PositionFlag {
    }

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Matches a # followed by one or more characters that are neither # nor whitespace. So "hi
     * #music#dance # x" yields "#music" and "#dance", and a # followed by a space matches nothing.
     */
    private Pattern topicPattern = Pattern.compile("#[^#\\s]+");

    public DiscoveryModel() {
    }

    /**
     * 用于刷新话题榜单--刷新每个position下的list
     */
    public void loadTopicsAt(int page, @PositionFlag int position, boolean isRefresh) {
        TopicRequests.PositionRequest request = new TopicRequests.PositionRequest(page, position, isRefresh);
        requestTopicList(request.position, request);
    }

    /**
     * 加载官方话题推荐榜单
     */
    public void loadTopTopics(int size) {
        TopicRequests.SizedRequest request = new TopicRequests.SizedRequest(size);
        // -1 equals POSITION_OFFICIAL, so the callback marks the result official and keeps it as
        // the official list.
        requestTopicList(-1, request);
    }

    private void requestTopicList(@PositionFlag int position,
            TopicRequests.SizedRequest request) {
        Logger.info(TAG, "get topic list, position: %d, size: %d", position, request.size);
        // Both topic-list loads share this endpoint. The callback carries the position so it can
        // choose where to store the result and tag the notification.
        httpClient.postObject("/topic/topList", request,
                new GetTopicListCallback(this, new TopicListType().getType(), position));
    }

    /**
     * 获取话题推荐直播
     */
    public void loadRecommendedLivings(int size) {
        Logger.info(TAG, "get getTopicLivings:" + size);
        TopicRequests.SizeRequest request = new TopicRequests.SizeRequest();
        request.size = size;
        httpClient.postObject("/topic/recLivings", request, new TopicLivingsCallback(this, new TopicListTypeToken(this).getType()));
    }

    /**
     * 搜索相关话题
     */
    public void searchTopicForLiveShow(String topic, int page, String lastTopicId, final boolean loadMore, int type, final int size) {
        Logger.info(TAG, "search topic for liveShow topic:" + topic);
        TopicRequests.TopicPageRequest request = new TopicRequests.TopicPageRequest();
        request.topic = topic;
        request.lastTopicId = lastTopicId;
        request.page = page;
        request.type = type;
        // loadMore, type and size go to the callback; of these only type is also put in the
        // request.
        httpClient.postObject("/search/searchTopic4LiveShow", request,
            new TopicLiveSearchCallback(this, new TopicListAltTypeToken(this).getType(), loadMore, type, size));
    }

     /**
     * 搜索相关话题---给话题介绍的搜索页
     */
    public void searchTopicIntroduce(String topic,int page) {
        Logger.info(TAG, "search topic introduce:" + topic);
        TopicRequests.TopicOnlyRequest request = new TopicRequests.TopicOnlyRequest();
        request.topic = topic;
        // The request carries only the topic. page goes only to the callback, and the response is
        // read as a single TopicJumpItem, not as a list.
        httpClient.postObject("/search/searchTopic", request, new SearchTopicIntroduceCallback(this, TopicJumpItem.class,page));
    }

    /**
     * 更多直播接口
     */

    public void findAllLiveShows() {
        TopicRequests.BaseUidRequest request = new TopicRequests.BaseUidRequest();
        Logger.info(TAG, "find all begin");
        httpClient.postObject("/liveShow/findAll", request, new FindAllCallback(this, new FindAllListType().getType()));

    }

    /**
     * 更多直播接口
     */

    public void findHotLiveShows(int page,boolean isRefresh) {
        TopicRequests.PageOnlyRequest request = new TopicRequests.PageOnlyRequest();
        request.page = page;
        httpClient.postObject("/liveShow/findHot", request, new FindHotCallback(this, new HotLivingListType().getType(),isRefresh));

    }

    /**
     * 搜索自己关注的用户
     */
    public void searchFollowingUsers(String searchKey) {
        Logger.info(TAG, "search following user: %s", searchKey);
        TopicRequests.SearchUidRequest request = new TopicRequests.SearchUidRequest();
        request.uid = LoginSessionManager.getInstance().getUid();
        request.searchKey = searchKey;
        httpClient.postObject("/search/searchSimilarIdols", request,
                new SearchFollowingUserCallback(this, new FollowingUserListType().getType(), searchKey));
    }

    public void searchUsers(String searchKey) {
        searchUsers(searchKey, 1);
    }

    public void searchUsers(String searchKey, int page) {
        Logger.info(TAG, "search user: %s, page: %d", searchKey, page);
        httpClient.postObject("/search/searchUsers", new TopicRequests.SearchRequest(searchKey, page),
                new SearchUserCallback(this, new UserListType().getType(), searchKey, page));
    }

    public void searchTopics(String topic) {
        Logger.info(TAG, "search topic: %s", topic);
        // Same endpoint and request as searchTopicsForLive; only the callback differs, and it
        // forwards the raw TopicSummary results.
        httpClient.postObject("/search/searchSimilarTopic",
                new TopicRequests.TopicRequest(topic), new SearchTopicCallback(this,
                        new TopicArrayListType().getType(), topic));
    }

    public void searchTopicsForLive(String topic) {
        Logger.info(TAG, "search topic: %s", topic);
        // The callback converts results to TopicItem and puts the typed keyword first when the
        // server did not return it.
        httpClient.postObject("/search/searchSimilarTopic",
                new TopicRequests.TopicRequest(topic), new SearchTopicForLiveCallback(this,
                        new SearchTopicListType().getType(), topic));
    }

    /**
     * 发现-爱豆现场 获取前3条
     */
    public void findStartingLives(boolean isRefresh) {
        // A null lastLid is what makes FindStartingCallback report a first-page result.
        findStartingLives(3, null, isRefresh);
    }

    /**
     * 获取+刷新
     */
    public void findStartingLives(int limit, String lastLid, boolean isRefresh) {
        Logger.info(TAG, "find live");
        TopicRequests.LiveListRequest request = new TopicRequests.LiveListRequest();
        request.uid = LoginSessionManager.getInstance().getUid();
        request.limit = limit;
        request.lastLid = lastLid;
        // start sends the refresh flag to the server. The callback decides first page versus more
        // only from lastLid being null, not from isRefresh.
        request.start = isRefresh;
        httpClient.postObject("/liveShow/findStarting", request,
                new FindStartingCallback(this, new StartingLiveListType().getType(), lastLid));
    }

    public List<TopicItem> getTopicList() {
        return topicList;
    }

    public List<TopicItem> getOfficialTopicList() {
        return officialTopicList;
    }

    /**
     * Scans the official list, comparing each title with topic through TextHelper.isSameString. It
     * returns false while that list is empty.
     */
    public boolean containsOfficialTopic(String topic) {
        if (FP.empty(officialTopicList)) {
            return false;
        } else {
            for (TopicItem title : officialTopicList) {
                if (TextHelper.isSameString(title.getTitle(), topic)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Returns the matches in text order, duplicates kept; null or empty text gives an empty list.
     * Example: "#a x #a" gives two items, both with the same official flag.
     */
    public List<TopicItem> parseTopics(String text) {
        List<TopicItem> result = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            Matcher m = topicPattern.matcher(text);
            while (m.find()) {
                String topic = m.group();
                // A match holds only its leading #, since the pattern excludes # after it, so this
                // strips exactly that one character ("#a" becomes "a").
                boolean officialTopic = containsOfficialTopic(topic.replace("#", ""));
                result.add(new TopicItem(topic, officialTopic));
            }
        }
        return result;
    }

    /**
     * Returns false as soon as a second official topic is counted, before anything is saved or
     * reported. Otherwise it saves the items as JSON, reports them and returns true. Text with no
     * topics still saves an empty list. Example: "#a #b" with both official returns false; with
     * only a official it returns true.
     */
    public boolean applyTopics(String text) {
        List<TopicItem> topicItems = parseTopics(text);
        int countOfficial = 0;
        for (TopicItem topicItem : topicItems) {
            if (topicItem.isOfficialTopic()) {
                countOfficial ++;
            }
            if (countOfficial >1) {
                return false;
            }
        }

        String json = GsonHelper.toJson(topicItems);
        PrefsWrapper.UserPrefs.setSelectedTopics(context, json);
        reportTopics(topicItems);
        return true;
    }

    /**
     * Sends one statistics event per item, choosing the official or the plain topic event by the
     * item's flag.
     */
    private void reportTopics(@NonNull List<TopicItem> topicItems) {
        for (TopicItem item : topicItems) {
            if (item.isOfficialTopic()) {
                LiveStatHelper.INSTANCE.reportStartLiveWithOfficialTopic(item.getTitle());
            } else {
                LiveStatHelper.INSTANCE.reportEnterTopicInPrepareLive(item.getTitle());
            }
        }
    }

    /**
     * Reads back the JSON saved by applyTopics and joins the titles, each followed by one space,
     * so two items give "A B " with a trailing space. Nothing saved gives "".
     */
    public String getCachedTopicsText() {
        String text = PrefsWrapper.UserPrefs.getSelectedTopics(context);
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            List<TopicItem> items = GsonHelper.fromJsonType(text, new LikedListTypeToken(this));
            StringBuilder sb = new StringBuilder();
            for (TopicItem item : items) {
                sb.append(item.getTitle()).append(" ");
            }
            return sb.toString();
        }
    }

    /**
     * Counts the same way as applyTopics, but without the early stop, saving or reporting, so text
     * can be checked before it is applied.
     */
    public int countOfficialTopics(String text) {
        List<TopicItem> topicItems = parseTopics(text);
        int countOfficial = 0;
        for (TopicItem topicItem : topicItems) {
            if (topicItem.isOfficialTopic()) {
                countOfficial++;
            }
        }

        return countOfficial;
    }

}
