/*
 * Part of the backend stand-in (BackendServer): the paths of the main screen and discovery. The
 * home feed, the discover grid and the topic pages list the running lives of Store.lives (put
 * there by the live paths, Store.startLive or seed.json), the hot ones first (most guests, then
 * the newest); the following feed holds the lives of the caller's idols (Store.idols), and the
 * discover grid also the replays of Store.replays. Banners, topics, activities and control
 * messages are the records of the store (seed.json or a test); a user whose record says
 * "whitelisted" is in the host whitelist (/user/relation/isWhitelisted).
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.yy.ourtimes.backend.BackendServer.number;
import static com.yy.ourtimes.backend.BackendServer.string;

class DiscoveryPaths implements BackendServer.Paths {

    /** LiveItem.lsType of a live card: a normal live, and a live of someone the caller follows. */
    static final int NORMAL_LIVE = 13;
    static final int IDOL_LIVE = 4;
    static final int REPLAY = 10;
    static final int TOPIC_PAGE_SIZE = 20;
    /** searchTopic4LiveShow: type 2 lists the hot lives of a topic, type 1 the newest. */
    static final int TYPE_HOT = 2;

    @Override
    public JsonElement answer(String path, JsonObject data, Store.Session caller, Store store)
            throws BackendServer.ApiError {
        long me = caller == null || caller.guest ? 0 : caller.uid;
        synchronized (store) {
            if ("/banner/getList".equals(path)) {
                JsonArray result = new JsonArray();
                for (JsonObject banner : store.banners) {
                    if (number(banner, "position") == number(data, "position") && result.size() < number(data, "size")) {
                        result.add(banner);
                    }
                }
                return result;
            } else if ("/liveShow/elegantCubeIndex".equals(path)) {
                return lives(hot(store, data), me, store);
            } else if ("/liveShow/findAll".equals(path)) {
                JsonArray result = lives(hot(store, data), me, store);
                for (JsonObject replay : store.replays) {
                    result.add(replayCard(replay, me, store));
                }
                return result;
            } else if ("/liveShow/elegantCubeIndex4Follow".equals(path)) {
                List<JsonObject> lives = new ArrayList<JsonObject>();
                for (JsonObject live : hot(store, data)) {
                    if (store.follows(me, number(live, "uid"))) {
                        lives.add(live);
                    }
                }
                return lives(lives, me, store);
            } else if ("/liveShow/loadDynamicData".equals(path)) {
                JsonArray result = new JsonArray();
                for (JsonElement lid : array(data, "lids")) {
                    JsonObject live = store.lives.get(lid.getAsString());
                    if (live != null) {
                        JsonObject summary = new JsonObject();
                        summary.addProperty("lid", lid.getAsString());
                        summary.addProperty("guestCount", number(live, "guestCount"));
                        result.add(summary);
                    }
                }
                return result;
            } else if ("/topic/topList".equals(path)) {
                return topList(store, (int) number(data, "size"), number(data, "position") == -1);
            } else if ("/search/searchTopic".equals(path)) {
                JsonObject topic = topic(store, string(data, "topic"));
                if (topic == null) {
                    return JsonNull.INSTANCE;
                }
                JsonObject intro = new JsonObject();
                intro.addProperty("topicId", string(topic, "topic"));
                intro.addProperty("title", string(topic, "topic"));
                for (String field : new String[]{"banner", "des", "jumpType", "jumpData", "jumpTitle"}) {
                    if (topic.has(field)) {
                        intro.add(field, topic.get(field));
                    }
                }
                return intro;
            } else if ("/search/searchTopic4LiveShow".equals(path)) {
                return topicLives(store, data, me);
            } else if ("/activity/getList".equals(path)) {
                long now = System.currentTimeMillis();
                JsonObject info = new JsonObject();
                for (JsonObject activity : store.activities) {
                    if (number(activity, "startTime") < now && now < number(activity, "endTime")) {
                        info.add("activity", activity);
                        break;
                    }
                }
                return info;
            } else if ("/user/relation/isWhitelisted".equals(path)) {
                JsonObject user = store.getUser(BackendServer.signedIn(caller).uid);
                return new JsonPrimitive(user != null && user.has("whitelisted") && user.get("whitelisted").getAsBoolean());
            } else if ("/user/fetchCtrlMsg".equals(path)) {
                BackendServer.signedIn(caller);
                JsonArray result = new JsonArray();
                for (JsonObject message : store.controlMessages) {
                    result.add(message);
                }
                return result;
            }
        }
        return null;
    }

    /** The running lives, the most guests first, then the newest; lids the caller watched go last. */
    private static List<JsonObject> hot(Store store, JsonObject data) {
        final Set<String> watched = new HashSet<String>();
        for (JsonElement lid : array(data, "watchLids")) {
            watched.add(lid.getAsString());
        }
        List<JsonObject> lives = new ArrayList<JsonObject>(store.lives.values());
        Collections.sort(lives, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int seen = Boolean.compare(watched.contains(string(a, "lid")), watched.contains(string(b, "lid")));
                if (seen != 0) {
                    return seen;
                }
                int guests = Long.compare(number(b, "guestCount"), number(a, "guestCount"));
                return guests != 0 ? guests : Long.compare(number(b, "startTime"), number(a, "startTime"));
            }
        });
        return lives;
    }

    /** Live cards for the caller: whether the caller follows the host, and the card type that says so. */
    private static JsonArray lives(List<JsonObject> lives, long me, Store store) {
        JsonArray result = new JsonArray();
        for (JsonObject live : lives) {
            JsonObject card = live.deepCopy();
            boolean followed = store.follows(me, number(live, "uid"));
            card.addProperty("hasFollowed", followed);
            card.addProperty("lsType", followed ? IDOL_LIVE : NORMAL_LIVE);
            card.addProperty("startingNow", true);
            result.add(card);
        }
        return result;
    }

    /** A replay of an ended live (Store.replays) as a replay card (LiveItem lsType 10). */
    private static JsonObject replayCard(JsonObject replay, long me, Store store) {
        JsonObject card = new JsonObject();
        long uid = number(replay, "uid");
        JsonObject host = store.getUser(uid);
        card.addProperty("lid", "replay-" + string(replay, "_id"));
        card.addProperty("uid", uid);
        card.addProperty("nick", host == null ? "" : string(host, "nick"));
        card.addProperty("headerUrl", string(replay, "headerUrl"));
        card.addProperty("title", string(replay, "name"));
        String mp4 = string(replay, "mp4Url");
        card.addProperty("gdsReplayUrl", mp4 == null || mp4.isEmpty() ? string(replay, "m3u8Url") : mp4);
        card.addProperty("totalGuestCount", number(replay, "totalWatchedPeople"));
        card.addProperty("hasFollowed", store.follows(me, uid));
        card.addProperty("lsType", REPLAY);
        return card;
    }

    /** The topics as TopicItem (official first); only the official ones for position -1. */
    private static JsonArray topList(Store store, int size, boolean officialOnly) {
        JsonArray result = new JsonArray();
        for (boolean official : new boolean[]{true, false}) {
            for (JsonObject topic : store.topics) {
                boolean isOfficial = topic.has("officialTopic") && topic.get("officialTopic").getAsBoolean();
                if (isOfficial != official || (officialOnly && !official) || result.size() >= size) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("tid", store.topics.indexOf(topic) + 1);
                item.addProperty("title", string(topic, "topic"));
                item.addProperty("feedCount", topicLives(store, string(topic, "topic")).size());
                item.addProperty("isOfficialTopic", official);
                result.add(item);
            }
        }
        return result;
    }

    private static JsonObject topic(Store store, String name) {
        for (JsonObject topic : store.topics) {
            if (string(topic, "topic").equalsIgnoreCase(name)) {
                return topic;
            }
        }
        return null;
    }

    /** The running lives of a topic: its topicTitle, or "#topic" in the live's title. */
    private static List<JsonObject> topicLives(Store store, String topic) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject live : store.lives.values()) {
            String title = string(live, "title");
            if (topic.equalsIgnoreCase(string(live, "topicTitle"))
                    || (title != null && title.toLowerCase().contains("#" + topic.toLowerCase()))) {
                result.add(live);
            }
        }
        return result;
    }

    /** One page of a topic's lives: hot (most guests first) for type 2, else the newest first. */
    private static JsonArray topicLives(Store store, JsonObject data, long me) {
        List<JsonObject> lives = topicLives(store, string(data, "topic").replace("#", ""));
        final boolean hot = number(data, "type") == TYPE_HOT;
        Collections.sort(lives, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int guests = hot ? Long.compare(number(b, "guestCount"), number(a, "guestCount")) : 0;
                return guests != 0 ? guests : Long.compare(number(b, "startTime"), number(a, "startTime"));
            }
        });
        int page = Math.max(1, (int) number(data, "page"));
        int from = Math.min(lives.size(), (page - 1) * TOPIC_PAGE_SIZE);
        return lives(lives.subList(from, Math.min(lives.size(), page * TOPIC_PAGE_SIZE)), me, store);
    }

    private static JsonArray array(JsonObject data, String name) {
        JsonElement value = data.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
