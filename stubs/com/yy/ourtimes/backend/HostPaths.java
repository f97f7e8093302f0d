/*
 * Part of the backend stand-in (see BackendServer): the paths of hosting a live. /liveShow/add
 * makes a live record (LiveItem/LiveFullInfo shape: lid, uid, sid, nick, title, token, ...) kept
 * here; /liveShow/start puts it in Store.lives (the running lives that the watch and discovery
 * paths read and count on) and /liveShow/stop takes it out, tells the room (u_live_data type 14)
 * and everyone (s_ls_stop), and answers the live's statistics as the store counted them: watchers
 * (totalGuestCount, counted by the watch paths), likes, new fans (follows of the host since the
 * start) and the gifts the host got during the live (Store.sentGifts). Also the bulletin
 * (/liveShow/setBillboardContent, pushed as u_anchor_billboard), the prepare-screen ad
 * (/liveShow/getAd from seed ads.prepLive), a talent-scout live (/cat/start, prompts from seed
 * catPrompts; /cat/status answers the user record's catStatus, 1 a candidate, who becomes 2 "being
 * judged" by starting one) and a guest's entrance show (/enterShow/query, u_live_data type 23 when the guest's
 * user record names an enterShowId). /add also gives the host's app the interval of its quiet-room
 * reports, /liveShow/tellMe, kept as the live's lastTellMe. A host who watches a live on another
 * device (Store.watching) gets shouldKick from /add; /start then tells that device to quit.
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HostPaths implements BackendServer.Paths {

    /** How often (seconds, a random time between) a host's app reports a quiet room (/liveShow/tellMe). */
    static final int TELL_ME_MIN_SEC = 30;
    static final int TELL_ME_MAX_SEC = 60;
    private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

    /** Every live added here, by lid (running, not yet started, or ended). */
    private final Map<String, JsonObject> records = new HashMap<String, JsonObject>();
    /** The host's fans when each live started, by lid. */
    private final Map<String, Set<Long>> fansAtStart = new HashMap<String, Set<Long>>();
    private long count;

    @Override
    public JsonElement answer(String path, JsonObject data, Store.Session caller, Store store)
            throws BackendServer.ApiError {
        if ("/liveShow/add".equals(path)) {
            return add(store, BackendServer.signedIn(caller).uid, data);
        } else if ("/liveShow/getAd".equals(path)) {
            return prepLiveAd(store);
        } else if ("/liveShow/start".equals(path)) {
            return start(store, BackendServer.signedIn(caller).uid, data);
        } else if ("/liveShow/stop".equals(path)) {
            return stop(store, BackendServer.signedIn(caller).uid, BackendServer.string(data, "lid"),
                    (int) BackendServer.number(data, "lsStopReason"));
        } else if ("/liveShow/get".equals(path)) {
            synchronized (store) {
                return fullInfo(store, liveOf(store, BackendServer.string(data, "lid")));
            }
        } else if ("/liveShow/setBillboardContent".equals(path)) {
            return billboard(store, BackendServer.signedIn(caller).uid, BackendServer.string(data, "lid"),
                    BackendServer.string(data, "content"));
        } else if ("/cat/start".equals(path)) {
            return startCat(store, BackendServer.signedIn(caller).uid, BackendServer.string(data, "lid"));
        } else if ("/liveShow/tellMe".equals(path)) {
            synchronized (store) {
                ownLive(store, BackendServer.signedIn(caller).uid, BackendServer.string(data, "lid"))
                        .addProperty("lastTellMe", System.currentTimeMillis());
            }
            return JsonNull.INSTANCE;
        } else if ("/cat/status".equals(path)) {
            synchronized (store) {
                JsonObject user = store.getUser(BackendServer.signedIn(caller).uid);
                JsonObject reply = new JsonObject();
                reply.addProperty("status", user == null ? 0 : BackendServer.number(user, "catStatus"));
                return reply;
            }
        } else if ("/enterShow/query".equals(path)) {
            enterShow(store, BackendServer.signedIn(caller).uid, BackendServer.string(data, "lid"));
            return JsonNull.INSTANCE;
        }
        return null;
    }

    /** A live known here or running (seeded), or error -6. */
    private JsonObject liveOf(Store store, String lid) throws BackendServer.ApiError {
        JsonObject live = lid == null ? null : records.get(lid);
        if (live == null && lid != null) {
            live = store.lives.get(lid);
        }
        if (live == null) {
            throw new BackendServer.ApiError(-6, "no such live");
        }
        return live;
    }

    private JsonObject ownLive(Store store, long uid, String lid) throws BackendServer.ApiError {
        JsonObject live = liveOf(store, lid);
        if (BackendServer.number(live, "uid") != uid) {
            throw new BackendServer.ApiError(-3, "not your live");
        }
        return live;
    }

    /** The caller's running live other than lid, or null. */
    private static JsonObject runningLiveOf(Store store, long uid, String lid) {
        for (JsonObject live : store.lives.values()) {
            if (BackendServer.number(live, "uid") == uid && !live.get("lid").getAsString().equals(lid)) {
                return live;
            }
        }
        return null;
    }

    /** A new live of the caller, not yet started; liveNow when the caller is living already. */
    private JsonObject add(Store store, long uid, JsonObject request) {
        synchronized (store) {
            JsonObject reply = new JsonObject();
            if (runningLiveOf(store, uid, null) != null) {
                reply.addProperty("liveNow", true);
                return reply;
            }
            String lid;
            do {
                lid = "live-" + uid + "-" + (++count);
            } while (records.containsKey(lid) || store.lives.containsKey(lid));
            JsonObject live = new JsonObject();
            live.addProperty("lid", lid);
            live.addProperty("uid", uid);
            live.addProperty("sid", uid);
            JsonObject user = store.getUser(uid);
            for (String field : new String[]{"nick", "headerUrl", "username", "sex", "verified"}) {
                if (user != null && user.has(field)) {
                    live.add(field, user.get(field));
                }
            }
            live.addProperty("createTime", System.currentTimeMillis());
            live.addProperty("startingNow", false);
            live.addProperty("lsType", 0);
            for (String field : new String[]{"guestCount", "totalGuestCount", "likeCount", "hotRate"}) {
                live.addProperty(field, 0);
            }
            setTitleAndPlace(live, request);
            String token = "LIVE:" + uid + ":" + lid + ":" + System.nanoTime();
            live.addProperty("token", Base64.getUrlEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
            records.put(lid, live);

            reply.addProperty("lid", lid);
            reply.add("token", live.get("token"));
            reply.addProperty("liveNow", false);
            String[] watching = store.watching.get(uid);
            reply.addProperty("shouldKick", watching != null
                    && !String.valueOf(BackendServer.string(request, "pushId")).equals(watching[2]));
            reply.addProperty("isVip", false);
            reply.addProperty("canSetbillboard", 1);
            reply.addProperty("tellMeMinSec", TELL_ME_MIN_SEC);
            reply.addProperty("tellMeMaxSec", TELL_ME_MAX_SEC);
            return reply;
        }
    }

    private static void setTitleAndPlace(JsonObject live, JsonObject request) {
        for (String field : new String[]{"title", "locationName", "locationCityName", "locationX", "locationY"}) {
            if (request.has(field) && !request.get(field).isJsonNull()) {
                live.add(field, request.get(field));
            }
        }
        String title = BackendServer.string(live, "title");
        Matcher topic = TOPIC.matcher(title == null ? "" : title);
        live.addProperty("isTopicLive", topic.find());
        if (live.get("isTopicLive").getAsBoolean()) {
            live.addProperty("topicTitle", topic.group(1));
        }
    }

    /** The first seeded prepare-screen ad whose time has not ended; none is null. */
    private static JsonElement prepLiveAd(Store store) {
        long now = System.currentTimeMillis();
        synchronized (store) {
            for (JsonObject ad : store.prepLiveAds) {
                if (!ad.has("endTime") || BackendServer.number(ad, "endTime") > now) {
                    return ad;
                }
            }
        }
        return JsonNull.INSTANCE;
    }

    /** The live goes on air: it is listed among the running lives until it stops. */
    private JsonObject start(Store store, long uid, JsonObject request) throws BackendServer.ApiError {
        synchronized (store) {
            String lid = BackendServer.string(request, "lid");
            JsonObject live = ownLive(store, uid, lid);
            JsonObject reply = new JsonObject();
            if (runningLiveOf(store, uid, lid) != null) {
                reply.addProperty("liveNow", true);
                return reply;
            }
            if (!store.lives.containsKey(lid)) {
                if (live.has("stopTime")) {
                    throw new BackendServer.ApiError(-6, "the live has ended");
                }
                setTitleAndPlace(live, request);
                live.addProperty("startingNow", true);
                live.addProperty("startTime", System.currentTimeMillis());
                fansAtStart.put(lid, new HashSet<Long>(store.fansOf(uid)));
                store.startLive(live);
                String[] watching = store.watching.get(uid);
                if (watching != null) {
                    LivePaths.kickOtherDevice(store, uid, watching[0], BackendServer.string(request, "pushId"));
                }
            }
            reply.addProperty("liveNow", false);
            reply.add("hotRate", live.get("hotRate"));
            return reply;
        }
    }

    /** The live ends: off the running list, the room and everyone told; answers its statistics. */
    private JsonObject stop(Store store, long uid, String lid, int reason) throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = ownLive(store, uid, lid);
            if (store.lives.remove(lid) != null || !live.has("stopTime")) {
                long now = System.currentTimeMillis();
                live.addProperty("startingNow", false);
                live.addProperty("stopTime", now);
                live.addProperty("lsStopReason", reason);
                if (live.has("startTime")) {
                    live.addProperty("durationInMills", now - BackendServer.number(live, "startTime"));
                }
                JsonObject end = new JsonObject();
                end.addProperty("dataType", "u_live_data");
                end.addProperty("type", 14);
                end.addProperty("lid", lid);
                end.addProperty("uid", uid);
                store.publish(LivePaths.topic(lid), end.toString());
                JsonObject stopped = new JsonObject();
                stopped.addProperty("dataType", "s_ls_stop");
                JsonArray lids = new JsonArray();
                lids.add(lid);
                stopped.add("lids", lids);
                store.publish(Store.PUSH_ALL, stopped.toString());
            }
            return fullInfo(store, live);
        }
    }

    /** The live with its host's profile and the statistics counted so far. */
    private JsonObject fullInfo(Store store, JsonObject live) {
        long hostUid = BackendServer.number(live, "uid");
        JsonObject info = store.liveWithHost(live);
        String lid = live.get("lid").getAsString();
        Set<Long> fans = new HashSet<Long>(store.fansOf(hostUid));
        if (fansAtStart.containsKey(lid)) {
            fans.removeAll(fansAtStart.get(lid));
        } else {
            fans.clear();
        }
        info.addProperty("newFanCount", fans.size());
        long from = BackendServer.number(live, "startTime");
        long to = live.has("stopTime") ? BackendServer.number(live, "stopTime") : Long.MAX_VALUE;
        long intimacy = 0;
        for (JsonObject gift : store.sentGifts) {
            long time = BackendServer.number(gift, "time");
            if (BackendServer.number(gift, "toUid") == hostUid && from > 0 && time >= from && time <= to) {
                intimacy += BackendServer.number(gift, "intimacy");
            }
        }
        // A gift's intimacy is its price in coins (seed.json), so it is both the fans'
        // contribution and the host's income.
        info.addProperty("newFansContribution", intimacy);
        info.addProperty("newIncome", intimacy);
        info.addProperty("liveNow", store.lives.containsKey(lid));
        return info;
    }

    /** The host's bulletin on a running live: status 1 stored and pushed, 3 not the host's live. */
    private JsonObject billboard(Store store, long uid, String lid, String content) throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = LivePaths.liveOf(store, lid);
            JsonObject reply = new JsonObject();
            if (BackendServer.number(live, "uid") != uid) {
                reply.addProperty("status", 3);
                return reply;
            }
            live.addProperty("billboardContent", content == null ? "" : content);
            JsonObject push = new JsonObject();
            push.addProperty("dataType", "u_anchor_billboard");
            push.addProperty("type", 2);
            push.addProperty("lid", lid);
            push.add("content", live.get("billboardContent"));
            store.publish(LivePaths.topic(lid), push.toString());
            reply.addProperty("status", 1);
            return reply;
        }
    }

    /** Marks the caller's running live a talent-scout live and answers its seeded prompts. */
    private JsonObject startCat(Store store, long uid, String lid) throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = ownLive(store, uid, lid);
            LivePaths.liveOf(store, lid);
            live.addProperty("catLive", true);
            JsonObject user = store.getUser(uid);
            if (user != null && BackendServer.number(user, "catStatus") == 1) {
                user.addProperty("catStatus", 2);
            }
            JsonObject reply = new JsonObject();
            JsonArray prompts = new JsonArray();
            for (JsonObject prompt : store.catPrompts) {
                prompts.add(prompt);
            }
            reply.add("prompt", prompts);
            return reply;
        }
    }

    /** A guest who owns an entrance show has it played in the room (u_live_data type 23). */
    private static void enterShow(Store store, long uid, String lid) {
        synchronized (store) {
            JsonObject user = store.getUser(uid);
            String show = user == null ? null : BackendServer.string(user, "enterShowId");
            if (show != null && store.lives.containsKey(lid)) {
                JsonObject message = new JsonObject();
                message.addProperty("dataType", "u_live_data");
                message.addProperty("type", 23);
                message.addProperty("lid", lid);
                message.addProperty("uid", uid);
                for (String field : new String[]{"nick", "headerUrl", "sex", "verified"}) {
                    if (user.has(field)) {
                        message.add(field, user.get(field));
                    }
                }
                message.addProperty("enterShowId", show);
                store.publish(LivePaths.topic(lid), message.toString());
            }
        }
    }
}
