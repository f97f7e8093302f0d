/*
 * Part of the backend stand-in (BackendServer): the paths of search, follows, user lists,
 * rankings and find-friends, each doing its work on the Store. Follows live in Store.idols (and
 * the users' fansCount/idolCount are kept in step), the live-push switches and the friend
 * uploads and privacy here; rankings are counted from the stored users, follows, lives and
 * Store.sentGifts.
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.yy.ourtimes.backend.BackendServer.number;
import static com.yy.ourtimes.backend.BackendServer.signedIn;
import static com.yy.ourtimes.backend.BackendServer.string;

class SocialPaths implements BackendServer.Paths {

    static final int SEARCH_PAGE_SIZE = 20;
    /** UserSource values the find-friends tabs send. */
    static final int PHONE = 1;
    static final int WEIBO = 4;
    /** A user created this recently is a rookie (the "rising hosts" board). */
    static final long ROOKIE_MILLIS = 30L * 24 * 3600 * 1000;

    /** "uid>tid" of the idols whose live push the follower turned off. */
    private final Set<String> pushOff = new HashSet<String>();
    /** The friends each user uploaded, by "uid/type": {n, p:[numbers]}. */
    private final Map<String, JsonArray> uploads = new HashMap<String, JsonArray>();
    /** Users who hide themselves from find-friends. */
    private final Set<Long> hidden = new HashSet<Long>();
    /** Follows made in a live, by lid, for the reply's partialOrder. */
    private final Map<String, Integer> followsInLive = new HashMap<String, Integer>();

    @Override
    public JsonElement answer(String path, JsonObject data, Store.Session caller, Store store)
            throws BackendServer.ApiError {
        long me = caller == null || caller.guest ? 0 : caller.uid;
        synchronized (store) {
            if (path.startsWith("/search/")) {
                return search(path, data, me, store);
            } else if (path.startsWith("/user/relation/")) {
                return relation(path, data, me, store);
            } else if (path.startsWith("/rank/")) {
                return rank(path, data, me, store);
            } else if (path.startsWith("/user/friend/")) {
                return friends(path, data, signedIn(caller).uid, store);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- search

    private JsonElement search(String path, JsonObject data, long me, Store store) {
        if ("/search/searchUsers".equals(path)) {
            String key = lower(string(data, "searchKey"));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject user : store.users.values()) {
                if (lower(string(user, "nick")).contains(key) || lower(string(user, "username")).contains(key)) {
                    found.add(user);
                }
            }
            int page = Math.max(1, (int) number(data, "page"));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * SEARCH_PAGE_SIZE; i < Math.min(found.size(), page * SEARCH_PAGE_SIZE); i++) {
                result.add(userFor(found.get(i), me, store));
            }
            return result;
        } else if ("/search/searchSimilarTopic".equals(path)) {
            String key = lower(string(data, "topic")).replace("#", "");
            JsonArray result = new JsonArray();
            for (JsonObject topic : store.topics) {
                if (lower(string(topic, "topic")).contains(key)) {
                    result.add(topic);
                }
            }
            return result;
        } else if ("/search/searchSimilarIdols".equals(path)) {
            String key = lower(string(data, "searchKey"));
            JsonArray result = new JsonArray();
            for (long idol : idolsOf(me, store)) {
                JsonObject user = store.getUser(idol);
                if (user != null && (lower(string(user, "nick")).contains(key)
                        || lower(string(user, "username")).contains(key))) {
                    result.add(userFor(user, me, store));
                }
            }
            return result;
        }
        return null;
    }

    // ---------------------------------------------------------------- follows and user lists

    private JsonElement relation(String path, JsonObject data, long me, Store store) throws BackendServer.ApiError {
        if ("/user/relation/followAdv".equals(path)) {
            long tid = number(data, "tid");
            follow(signed(me), tid, store);
            JsonObject order = new JsonObject();
            String lid = string(data, "lid");
            if (lid != null && lid.length() > 0) {
                Integer count = followsInLive.get(lid);
                count = count == null ? 1 : count + 1;
                followsInLive.put(lid, count);
                order.addProperty("lid", lid);
                order.addProperty("partialOrder", count);
            }
            return order;
        } else if ("/user/relation/cancelFollow".equals(path)) {
            unfollow(signed(me), number(data, "tid"), store);
            return JsonNull.INSTANCE;
        } else if ("/user/relation/followMany".equals(path) || "/user/relation/cancelFollowMany".equals(path)) {
            signed(me);
            for (JsonElement tid : data.getAsJsonArray("tids")) {
                if (path.endsWith("/followMany")) {
                    follow(me, tid.getAsLong(), store);
                } else {
                    unfollow(me, tid.getAsLong(), store);
                }
            }
            return JsonNull.INSTANCE;
        } else if ("/user/relation/checkFollow".equals(path)) {
            return new JsonPrimitive(store.follows(me, number(data, "tid")));
        } else if ("/user/relation/getIdolsWithPush".equals(path)) {
            return page(idolsOf(signed(me), store), data, me, signed(me), store);
        } else if ("/user/relation/getIdols".equals(path)) {
            return page(idolsOf(number(data, "fid"), store), data, me, 0, store);
        } else if ("/user/relation/getFans".equals(path)) {
            List<Long> fans = store.fansOf(number(data, "tid"));
            Collections.reverse(fans);
            return page(fans, data, me, 0, store);
        } else if ("/user/relation/updateIdolPushStatus".equals(path)) {
            signed(me);
            for (JsonElement status : data.getAsJsonArray("idolStatus")) {
                long tid = number(status.getAsJsonObject(), "u");
                if (!store.follows(me, tid)) {
                    throw new BackendServer.ApiError(-1, "you do not follow this user");
                }
                if (status.getAsJsonObject().get("s").getAsBoolean()) {
                    pushOff.remove(me + ">" + tid);
                } else {
                    pushOff.add(me + ">" + tid);
                }
            }
            return JsonNull.INSTANCE;
        }
        return null;
    }

    /** Whether uid, a follower of tid, gets tid's live pushes (ProfilePaths shows it). */
    boolean receivesLivePush(long uid, long tid) {
        return !pushOff.contains(uid + ">" + tid);
    }

    private void follow(long me, long tid, Store store) throws BackendServer.ApiError {
        if (tid == me) {
            throw new BackendServer.ApiError(-1, "you cannot follow yourself");
        }
        if (store.getUser(tid) == null) {
            throw new BackendServer.ApiError(-1, "no such user");
        }
        if (store.follow(me, tid)) {
            pushOff.remove(me + ">" + tid);
            recount(me, tid, store);
        }
    }

    private void unfollow(long me, long tid, Store store) {
        if (store.unfollow(me, tid)) {
            recount(me, tid, store);
        }
    }

    /** Keeps the stored fansCount and idolCount of both users in step with the follows. */
    private static void recount(long fan, long idol, Store store) {
        JsonObject user = store.getUser(fan);
        if (user != null) {
            user.addProperty("idolCount", idolsOf(fan, store).size());
        }
        user = store.getUser(idol);
        if (user != null) {
            user.addProperty("fansCount", store.fansOf(idol).size());
        }
    }

    /** The uids uid follows, the latest first. */
    private static List<Long> idolsOf(long uid, Store store) {
        List<Long> list = store.idols.containsKey(uid) ? new ArrayList<Long>(store.idols.get(uid)) : new ArrayList<Long>();
        Collections.reverse(list);
        return list;
    }

    /**
     * One page (limit rows after the row whose rid is lastRid) as FollowInfo rows; rid is the
     * row's uid. With pushOwner, each row carries ps, that follower's live-push switch.
     */
    private JsonArray page(List<Long> uids, JsonObject data, long me, long pushOwner, Store store) {
        String lastRid = string(data, "lastRid");
        int start = 0;
        if (lastRid != null && lastRid.length() > 0) {
            start = uids.indexOf(Long.valueOf(lastRid)) + 1;
        }
        int limit = (int) number(data, "limit");
        JsonArray rows = new JsonArray();
        for (int i = start; i < uids.size() && (limit <= 0 || rows.size() < limit); i++) {
            JsonObject user = store.getUser(uids.get(i));
            if (user == null) {
                continue;
            }
            JsonObject row = userFor(user, me, store);
            row.addProperty("rid", String.valueOf(uids.get(i)));
            if (pushOwner != 0) {
                row.addProperty("ps", !pushOff.contains(pushOwner + ">" + uids.get(i)));
            }
            rows.add(row);
        }
        return rows;
    }

    // ---------------------------------------------------------------- rankings

    private JsonElement rank(String path, JsonObject data, long me, Store store) {
        long now = System.currentTimeMillis();
        int size = data.has("size") ? (int) number(data, "size") : 100;
        if ("/rank/like".equals(path) || "/rank/live".equals(path) || "/rank/idol".equals(path)) {
            Map<Long, Long> values = new LinkedHashMap<Long, Long>();
            for (JsonObject user : store.users.values()) {
                long uid = number(user, "uid");
                if ("/rank/like".equals(path)) {
                    values.put(uid, number(user, "likeCount"));
                } else if ("/rank/idol".equals(path)) {
                    if (now - number(user, "createTime") < ROOKIE_MILLIS) {
                        values.put(uid, (long) store.fansOf(uid).size());
                    }
                } else {
                    // Seconds live: what the live paths recorded, plus the lives running now.
                    long seconds = number(user, "liveSeconds");
                    for (JsonObject live : store.lives.values()) {
                        if (number(live, "uid") == uid && number(live, "startTime") > 0) {
                            seconds += (now - number(live, "startTime")) / 1000;
                        }
                    }
                    values.put(uid, seconds);
                }
            }
            JsonArray board = new JsonArray();
            for (Map.Entry<Long, Long> entry : ranked(values, size)) {
                JsonObject item = rankItem(store.getUser(entry.getKey()), me, store);
                item.addProperty("value", entry.getValue());
                item.addProperty("rank", board.size() + 1);
                board.add(item);
            }
            return board;
        } else if ("/rank/fans".equals(path)) {
            // The biggest fans: each fan with the idol they gave most intimacy.
            Map<String, Long> pairs = new LinkedHashMap<String, Long>();
            for (JsonObject gift : store.sentGifts) {
                String key = number(gift, "fromUid") + ">" + number(gift, "toUid");
                Long value = pairs.get(key);
                pairs.put(key, (value == null ? 0 : value) + number(gift, "intimacy"));
            }
            JsonArray board = new JsonArray();
            for (Map.Entry<String, Long> entry : ranked(pairs, size)) {
                String[] uids = entry.getKey().split(">");
                JsonObject fan = store.getUser(Long.parseLong(uids[0]));
                JsonObject idol = store.getUser(Long.parseLong(uids[1]));
                if (fan == null || idol == null) {
                    continue;
                }
                JsonObject item = rankItem(fan, me, store);
                item.addProperty("value", entry.getValue());
                item.addProperty("rank", board.size() + 1);
                item.addProperty("idolUid", number(idol, "uid"));
                item.addProperty("idolUserName", string(idol, "username"));
                item.addProperty("idolNick", string(idol, "nick"));
                item.addProperty("idolAvatar", string(idol, "headerUrl"));
                item.addProperty("idolSex", number(idol, "sex"));
                item.add("idolVerified", idol.has("verified") ? idol.get("verified") : new JsonPrimitive(false));
                board.add(item);
            }
            return board;
        } else if ("/rank/hotFans".equals(path) || "/rank/hotFansWeek".equals(path) || "/rank/richFans".equals(path)) {
            long since = "/rank/hotFansWeek".equals(path) ? now - 7L * 24 * 3600 * 1000 : 0;
            return intimacy(number(data, "anchorUid"), since, Math.max(1, (int) number(data, "page")), size, me, store);
        } else if ("/rank/topFans".equals(path)) {
            JsonArray top = new JsonArray();
            for (Map.Entry<Long, Long> entry : ranked(intimacyOf(number(data, "anchorUid"), 0, store), size)) {
                top.add(userFor(store.getUser(entry.getKey()), me, store));
            }
            return top;
        }
        return null;
    }

    /** Intimacy each fan gave the anchor (gifts since the time). */
    private static Map<Long, Long> intimacyOf(long anchorUid, long since, Store store) {
        Map<Long, Long> values = new LinkedHashMap<Long, Long>();
        for (JsonObject gift : store.sentGifts) {
            if (number(gift, "toUid") == anchorUid && number(gift, "time") >= since
                    && store.getUser(number(gift, "fromUid")) != null) {
                Long value = values.get(number(gift, "fromUid"));
                values.put(number(gift, "fromUid"), (value == null ? 0 : value) + number(gift, "intimacy"));
            }
        }
        return values;
    }

    /** An anchor's intimacy board (RichFansInfo2): one page of fans, and the caller's own place. */
    private static JsonObject intimacy(long anchorUid, long since, int page, int size, long me, Store store) {
        List<Map.Entry<Long, Long>> ranked = ranked(intimacyOf(anchorUid, since, store), Integer.MAX_VALUE);
        JsonObject board = new JsonObject();
        board.addProperty("anchorUid", anchorUid);
        JsonArray fans = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject user = store.getUser(ranked.get(i).getKey());
            if (i >= (page - 1) * size && i < page * size) {
                JsonObject item = new JsonObject();
                item.addProperty("uid", number(user, "uid"));
                item.addProperty("userName", string(user, "username"));
                item.addProperty("nick", string(user, "nick"));
                item.addProperty("headerUrl", string(user, "headerUrl"));
                item.addProperty("sex", number(user, "sex"));
                item.addProperty("rank", i + 1);
                item.addProperty("value", ranked.get(i).getValue());
                item.add("verified", user.has("verified") ? user.get("verified") : new JsonPrimitive(false));
                fans.add(item);
            }
            if (number(user, "uid") == me) {
                board.addProperty("rank", i + 1);
                board.addProperty("value", ranked.get(i).getValue());
            }
        }
        JsonObject self = store.getUser(me);
        if (self != null && me != anchorUid) {
            board.addProperty("uid", me);
            board.addProperty("userName", string(self, "username"));
            board.addProperty("nick", string(self, "nick"));
            board.addProperty("headerUrl", string(self, "headerUrl"));
            board.addProperty("sex", number(self, "sex"));
        }
        board.add("fansList", fans);
        return board;
    }

    /** Entries with a positive value, highest first, at most size of them. */
    private static <K> List<Map.Entry<K, Long>> ranked(Map<K, Long> values, int size) {
        List<Map.Entry<K, Long>> list = new ArrayList<Map.Entry<K, Long>>();
        for (Map.Entry<K, Long> entry : values.entrySet()) {
            if (entry.getValue() > 0) {
                list.add(entry);
            }
        }
        Collections.sort(list, new Comparator<Map.Entry<K, Long>>() {
            @Override
            public int compare(Map.Entry<K, Long> a, Map.Entry<K, Long> b) {
                return Long.compare(b.getValue(), a.getValue());
            }
        });
        return list.size() > size ? list.subList(0, size) : list;
    }

    private static JsonObject rankItem(JsonObject user, long me, Store store) {
        JsonObject item = new JsonObject();
        long uid = number(user, "uid");
        item.addProperty("uid", uid);
        item.addProperty("userName", string(user, "username"));
        item.addProperty("nick", string(user, "nick"));
        item.addProperty("avatar", string(user, "headerUrl"));
        item.addProperty("sex", number(user, "sex"));
        item.add("verified", user.has("verified") ? user.get("verified") : new JsonPrimitive(false));
        item.addProperty("verifiedReason", string(user, "verifiedReason"));
        item.addProperty("signature", string(user, "signature"));
        item.addProperty("fansCount", store.fansOf(uid).size());
        item.addProperty("idolCount", idolsOf(uid, store).size());
        item.addProperty("hasFollow", store.follows(me, uid));
        return item;
    }

    // ---------------------------------------------------------------- find friends

    private JsonElement friends(String path, JsonObject data, long me, Store store) {
        if ("/user/friend/getSetting".equals(path)) {
            JsonObject privacy = new JsonObject();
            privacy.addProperty("hasHideFriends", hidden.contains(me) ? 1 : 0);
            return privacy;
        } else if ("/user/friend/setHidden".equals(path)) {
            int status = (int) number(data, "hidden");
            if (status == 1) {
                hidden.add(me);
            } else {
                hidden.remove(me);
            }
            JsonObject result = new JsonObject();
            result.addProperty("status", status);
            return result;
        } else if ("/user/friend/uploadFriendships".equals(path)) {
            int type = (int) number(data, "type");
            uploads.put(me + "/" + type, data.has("friendships") ? data.getAsJsonArray("friendships") : new JsonArray());
            return appFriends(me, type, store);
        } else if ("/user/friend/getAppFriends".equals(path)) {
            return appFriends(me, (int) number(data, "type"), store);
        }
        return null;
    }

    /**
     * The users behind the friends uid uploaded for the type (ContactInfo rows): a phone number
     * ending in a user's account number, or (Weibo) a Weibo user's nick. Hidden users are left out.
     */
    private JsonArray appFriends(long me, int type, Store store) {
        JsonArray found = new JsonArray();
        JsonArray friends = uploads.get(me + "/" + type);
        if (friends == null) {
            return found;
        }
        for (JsonElement element : friends) {
            JsonObject friend = element.getAsJsonObject();
            for (JsonObject user : matches(friend, type, store)) {
                long uid = number(user, "uid");
                if (uid == me || hidden.contains(uid)) {
                    continue;
                }
                JsonObject row = userFor(user, me, store);
                row.addProperty("thFriendsNick", string(friend, "n"));
                row.add("phoneNums", friend.has("p") ? friend.get("p") : new JsonArray());
                found.add(row);
            }
        }
        return found;
    }

    private static List<JsonObject> matches(JsonObject friend, int type, Store store) {
        List<JsonObject> users = new ArrayList<JsonObject>();
        if (type == PHONE && friend.has("p")) {
            for (JsonObject account : store.accounts.values()) {
                for (JsonElement number : friend.getAsJsonArray("p")) {
                    if (number.getAsString().endsWith(string(account, "account"))
                            && store.getUser(number(account, "uid")) != null) {
                        users.add(store.getUser(number(account, "uid")));
                        break;
                    }
                }
            }
        } else if (type == WEIBO) {
            for (JsonObject user : store.users.values()) {
                if (number(user, "userSource") == WEIBO && string(user, "nick") != null
                        && string(user, "nick").equals(string(friend, "n"))) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    // ---------------------------------------------------------------- helpers

    /** A copy of the stored user with hasFollowed and the counts as the store holds them now. */
    private static JsonObject userFor(JsonObject user, long me, Store store) {
        JsonObject copy = user.deepCopy();
        long uid = number(user, "uid");
        copy.addProperty("hasFollowed", store.follows(me, uid));
        copy.addProperty("fansCount", store.fansOf(uid).size());
        copy.addProperty("idolCount", idolsOf(uid, store).size());
        return copy;
    }

    private static long signed(long me) throws BackendServer.ApiError {
        if (me == 0) {
            throw new BackendServer.ApiError(BackendServer.NOT_SIGNED_IN, "not signed in");
        }
        return me;
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase();
    }
}
