/*
 * Stand-in for the backend's data: the in-memory store behind BackendServer (and SignInServer).
 * Seeded from one small JSON file (seed.json beside this file: users, sign-in accounts, topics,
 * gifts, banners, ads). It keeps the signed-in sessions that the sign-in stand-in issued, the guest
 * tokens, the push ids each user reported, and the push feed that the PushClient stand-in polls.
 * Records are kept as the JSON objects the app reads, so a job's path fills and reads them as is.
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    /** A caller: a user signed in through the sign-in stand-in, or a guest. */
    public static class Session {
        public final long uid;
        public final String account;
        /** The passToken (signed-in) or the guest token. */
        public final String token;
        public final boolean guest;
        /** The account's password was reset after this sign-in: its calls get code -20. */
        public volatile boolean passwordChanged;

        Session(long uid, String account, String token, boolean guest) {
            this.uid = uid;
            this.account = account;
            this.token = token;
            this.guest = guest;
        }
    }

    /** One push: a message (JSON text with a dataType) or a notification, for a path or topic. */
    static class Push {
        final long seq;
        final String target;
        /** Only this push id gets it; null for every subscriber of the target. */
        final String pushId;
        final JsonElement message;
        final boolean notification;
        /** These push ids don't get it (the sender's devices); null for none. */
        Set<String> except;

        Push(long seq, String target, String pushId, JsonElement message, boolean notification) {
            this.seq = seq;
            this.target = target;
            this.pushId = pushId;
            this.message = message;
            this.notification = notification;
        }
    }

    public static final String PUSH_BY_ID = "/ourtimes/pushById";
    public static final String PUSH_ALL = "/ourtimes/pushAll";

    public final Map<Long, JsonObject> users = new LinkedHashMap<Long, JsonObject>();
    /** Sign-in accounts by account name (phone number): {account, password, uid}. */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
    public final List<JsonObject> topics = new ArrayList<JsonObject>();
    public final List<JsonObject> gifts = new ArrayList<JsonObject>();
    public final List<JsonObject> banners = new ArrayList<JsonObject>();
    /** Ads: splashs and popupAds, each item may name the channel it is for. */
    public final List<JsonObject> splashAds = new ArrayList<JsonObject>();
    public final List<JsonObject> popupAds = new ArrayList<JsonObject>();
    /** The ad lines of the prepare-live screen (seed ads.prepLive: title, text, jumpUrl, endTime). */
    public final List<JsonObject> prepLiveAds = new ArrayList<JsonObject>();
    /** The prompts of a talent-scout live (seed catPrompts: time in seconds after the start, text). */
    public final List<JsonObject> catPrompts = new ArrayList<JsonObject>();
    /**
     * The lives running now, by lid, each in the shape of the app's LiveItem (lid, uid, nick, title,
     * topicTitle, guestCount, startTime, ...): the live paths add and remove them, the discovery
     * paths list them.
     */
    public final Map<String, JsonObject> lives = new LinkedHashMap<String, JsonObject>();
    /** Activities (ActivityInfo2.ActivityDetail shape: actId, title, startTime, endTime, entryIconUrl, targetUrl). */
    public final List<JsonObject> activities = new ArrayList<JsonObject>();
    /** Control messages (each with a dataType) that /user/fetchCtrlMsg hands to every caller. */
    public final List<JsonObject> controlMessages = new ArrayList<JsonObject>();
    /** Follows: the uids each user follows (idols), in the order followed. */
    public final Map<Long, Set<Long>> idols = new HashMap<Long, Set<Long>>();
    /** The system area's records (SystemPaths): censorWords, forceVersions, releases, feedback. */
    public final JsonObject system;
    /** The pay area's seed (PayPaths): offers (the recharge list, RechargeConfig shape) and firstRush. */
    public final JsonObject pay;
    /** Gifts sent, each {fromUid, toUid, intimacy, time}: the gift paths add them, the rank paths count them. */
    public final List<JsonObject> sentGifts = new ArrayList<JsonObject>();
    /**
     * Coin balances by uid (currency 24). Only a paid recharge adds coins, and the billing stand-in
     * answers unpaid, so every user starts with none; tests alone may set a balance.
     */
    public final Map<Long, Integer> coins = new HashMap<Long, Integer>();
    /** Gift bags by uid: propsId -> count (the rookie draw fills them, sending a gift empties them). */
    public final Map<Long, Map<Long, Integer>> bags = new HashMap<Long, Map<Long, Integer>>();
    /** Service tokens handed out (revenue, red packet, rookie gift) -> the uid they were given to. */
    public final Map<String, Long> serviceTokens = new HashMap<String, Long>();
    /** Replays of ended lives, in the shape of the app's ReplayItem (_id, uid, name, mp4Url, ...). */
    public final List<JsonObject> replays = new ArrayList<JsonObject>();
    /** User reports, each {uid, otherUid, reportContent, time}. */
    public final List<JsonObject> reports = new ArrayList<JsonObject>();
    /** Room managers by host uid (LinkPaths); the host's running live lists them as managerList. */
    public final Map<Long, Set<Long>> managers = new HashMap<Long, Set<Long>>();
    /** Guests muted forever by host uid (LinkPaths); the host's running live lists them as muteListForever. */
    public final Map<Long, Set<Long>> mutedForever = new HashMap<Long, Set<Long>>();
    /** The device each user watches a live from (LivePaths, /liveShow/kick): uid -> {lid, deviceId, pushId}. */
    public final Map<Long, String[]> watching = new HashMap<Long, String[]>();

    private final List<Session> sessions = new ArrayList<Session>();
    private final Map<Long, Set<String>> pushIdsOfUser = new HashMap<Long, Set<String>>();
    private final Map<String, Set<String>> broadcastsOfPushId = new HashMap<String, Set<String>>();
    private final List<Push> feed = new ArrayList<Push>();
    private final Set<Long> activeReported = new HashSet<Long>();
    /** Starts at 1, so a poll's seq is never 0 (0 is a first poll). */
    private long seq = 1;
    private long nextUid = 10000;
    private int guestCount;

    /** Reads the seed file; see seed.json for its shape. */
    public static Store load(String seedPath) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8);
        try {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } finally {
            reader.close();
        }
    }

    public Store(JsonObject seed) {
        for (JsonObject user : list(seed, "users")) {
            putUser(user);
        }
        for (JsonObject account : list(seed, "accounts")) {
            accounts.put(account.get("account").getAsString(), account);
            nextUid = Math.max(nextUid, account.get("uid").getAsLong() + 1);
        }
        for (JsonObject follow : list(seed, "follows")) {
            follow(follow.get("uid").getAsLong(), follow.get("tid").getAsLong());
        }
        for (JsonObject live : list(seed, "lives")) {
            lives.put(live.get("lid").getAsString(), live);
        }
        replays.addAll(list(seed, "replays"));
        activities.addAll(list(seed, "activities"));
        controlMessages.addAll(list(seed, "controlMessages"));
        topics.addAll(list(seed, "topics"));
        gifts.addAll(list(seed, "gifts"));
        banners.addAll(list(seed, "banners"));
        JsonObject ads = seed.has("ads") ? seed.getAsJsonObject("ads") : new JsonObject();
        splashAds.addAll(list(ads, "splashs"));
        popupAds.addAll(list(ads, "popupAds"));
        prepLiveAds.addAll(list(ads, "prepLive"));
        catPrompts.addAll(list(seed, "catPrompts"));
        system = seed.has("system") ? seed.getAsJsonObject("system") : new JsonObject();
        pay = seed.has("pay") ? seed.getAsJsonObject("pay") : new JsonObject();
    }

    private static List<JsonObject> list(JsonObject parent, String name) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (parent.has(name)) {
            for (JsonElement item : parent.getAsJsonArray(name)) {
                items.add(item.getAsJsonObject());
            }
        }
        return items;
    }

    // ---------------------------------------------------------------- users and accounts

    public synchronized JsonObject getUser(long uid) {
        return users.get(uid);
    }

    /** A new object with the live's host's profile fields, then the live's own (the live's win). */
    public synchronized JsonObject liveWithHost(JsonObject live) {
        JsonObject info = new JsonObject();
        JsonObject host = users.get(live.get("uid").getAsLong());
        if (host != null) {
            for (Map.Entry<String, JsonElement> field : host.entrySet()) {
                info.add(field.getKey(), field.getValue());
            }
        }
        for (Map.Entry<String, JsonElement> field : live.entrySet()) {
            info.add(field.getKey(), field.getValue());
        }
        return info;
    }

    public synchronized void putUser(JsonObject user) {
        long uid = user.get("uid").getAsLong();
        users.put(uid, user);
        nextUid = Math.max(nextUid, uid + 1);
    }

    public synchronized JsonObject getAccount(String account) {
        return accounts.get(account);
    }

    /** Registers an account with a new uid; null when the account is taken. */
    public synchronized JsonObject addAccount(String account, String password) {
        if (accounts.containsKey(account)) {
            return null;
        }
        JsonObject record = new JsonObject();
        record.addProperty("account", account);
        record.addProperty("password", password);
        record.addProperty("uid", nextUid++);
        accounts.put(account, record);
        return record;
    }

    // ---------------------------------------------------------------- follows

    /** uid follows tid (kept in idols, in the order followed); false when it already did. */
    public synchronized boolean follow(long uid, long tid) {
        Set<Long> set = idols.get(uid);
        if (set == null) {
            set = new LinkedHashSet<Long>();
            idols.put(uid, set);
        }
        return set.add(tid);
    }

    public synchronized boolean unfollow(long uid, long tid) {
        Set<Long> set = idols.get(uid);
        return set != null && set.remove(tid);
    }

    public synchronized boolean follows(long uid, long tid) {
        Set<Long> set = idols.get(uid);
        return set != null && set.contains(tid);
    }

    /** The uids that follow tid. */
    public synchronized List<Long> fansOf(long tid) {
        List<Long> fans = new ArrayList<Long>();
        for (Map.Entry<Long, Set<Long>> entry : idols.entrySet()) {
            if (entry.getValue().contains(tid)) {
                fans.add(entry.getKey());
            }
        }
        return fans;
    }

    // ---------------------------------------------------------------- lives

    /** A live starts: it is listed in lives, and each fan of its host gets the f_ls_start push (HostPaths stops it). */
    public synchronized void startLive(JsonObject live) {
        lives.put(live.get("lid").getAsString(), live);
        long uid = live.get("uid").getAsLong();
        live.add("managerList", LinkPaths.array(managers.get(uid)));
        live.add("muteListForever", LinkPaths.array(mutedForever.get(uid)));
        JsonObject host = users.containsKey(uid) ? users.get(uid) : live;
        JsonObject notice = new JsonObject();
        notice.addProperty("dataType", "f_ls_start");
        notice.addProperty("lid", live.get("lid").getAsString());
        notice.addProperty("idolUid", uid);
        for (String field : new String[]{"nick", "headerUrl", "verified"}) {
            if (host.has(field)) {
                notice.add("idol" + Character.toUpperCase(field.charAt(0)) + field.substring(1), host.get(field));
            }
        }
        String nick = host.has("nick") ? host.get("nick").getAsString() : "";
        notice.addProperty("msg", nick + " is live: " + (live.has("title") ? live.get("title").getAsString() : ""));
        for (long fan : fansOf(uid)) {
            publishToUser(fan, notice.toString());
        }
    }

    // ---------------------------------------------------------------- sessions

    public synchronized Session signIn(long uid, String account, String token) {
        Session session = new Session(uid, account, token, false);
        sessions.add(session);
        return session;
    }

    public synchronized String newGuestToken() {
        String token = "guest-" + (++guestCount) + "-" + Long.toHexString(System.nanoTime());
        sessions.add(new Session(0, "", token, true));
        return token;
    }

    public synchronized void endSession(Session session) {
        sessions.remove(session);
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<Session>(sessions);
    }

    /** The first report of an active device per uid; true when it is new. */
    public synchronized boolean reportActive(long uid) {
        return activeReported.add(uid);
    }

    /** A new service token for the user (see serviceTokens). */
    public synchronized String issueToken(long uid) {
        String token = "svc-" + uid + "-" + Long.toHexString(System.nanoTime());
        serviceTokens.put(token, uid);
        return token;
    }

    public synchronized boolean holdsToken(long uid, String token) {
        return Long.valueOf(uid).equals(serviceTokens.get(token));
    }

    // ---------------------------------------------------------------- push

    /** Keeps the push id a user reported at login, for pushes to that user. */
    public synchronized void bindPushId(long uid, String pushId) {
        if (pushId == null || pushId.length() == 0) {
            return;
        }
        Set<String> ids = pushIdsOfUser.get(uid);
        if (ids == null) {
            ids = new HashSet<String>();
            pushIdsOfUser.put(uid, ids);
        }
        ids.add(pushId);
    }

    public synchronized void subscribeBroadcast(String pushId, String topic, boolean subscribe) {
        Set<String> topicSet = broadcastsOfPushId.get(pushId);
        if (topicSet == null) {
            topicSet = new HashSet<String>();
            broadcastsOfPushId.put(pushId, topicSet);
        }
        if (subscribe) {
            topicSet.add(topic);
        } else {
            topicSet.remove(topic);
        }
    }

    /** Publishes a push message (JSON text with a dataType) to every subscriber of a path or topic. */
    public synchronized void publish(String pathOrTopic, String message) {
        feed.add(new Push(++seq, pathOrTopic, null, new JsonPrimitive(message), false));
    }

    /** Publishes a push message to every subscriber of a path or topic but the devices of one user. */
    public synchronized void publishExcept(String pathOrTopic, String message, long uid) {
        Push push = new Push(++seq, pathOrTopic, null, new JsonPrimitive(message), false);
        push.except = pushIdsOfUser.containsKey(uid) ? new HashSet<String>(pushIdsOfUser.get(uid)) : null;
        feed.add(push);
    }

    /** Publishes a push message to one user's devices (path /ourtimes/pushById). */
    public synchronized void publishToUser(long uid, String message) {
        Set<String> ids = pushIdsOfUser.get(uid);
        if (ids != null) {
            for (String pushId : ids) {
                feed.add(new Push(++seq, PUSH_BY_ID, pushId, new JsonPrimitive(message), false));
            }
        }
    }

    /** Publishes a push message to one device (push id) only. */
    public synchronized void publishToDevice(String pushId, String message) {
        feed.add(new Push(++seq, PUSH_BY_ID, pushId, new JsonPrimitive(message), false));
    }

    /** Shows a notification ({id, title, content, data}) on one user's devices. */
    public synchronized void notifyUser(long uid, JsonObject notification) {
        Set<String> ids = pushIdsOfUser.get(uid);
        if (ids != null) {
            for (String pushId : ids) {
                feed.add(new Push(++seq, PUSH_BY_ID, pushId, notification, true));
            }
        }
    }

    /**
     * The pushes after seq for this push id, its paths and topics (those in the poll and those it
     * subscribed with subscribeBroadcast). A first poll (seq 0) starts at the current end.
     */
    public synchronized JsonObject poll(String pushId, long after, Set<String> targets) {
        JsonArray messages = new JsonArray();
        JsonArray notifications = new JsonArray();
        Set<String> all = new HashSet<String>(targets);
        if (broadcastsOfPushId.containsKey(pushId)) {
            all.addAll(broadcastsOfPushId.get(pushId));
        }
        if (after > 0) {
            // The feed is in seq order: only its tail after the poll's seq is read.
            int start = feed.size();
            while (start > 0 && feed.get(start - 1).seq > after) {
                start--;
            }
            for (Push push : feed.subList(start, feed.size())) {
                if (push.seq > after && all.contains(push.target)
                        && (push.pushId == null || push.pushId.equals(pushId))
                        && (push.except == null || !push.except.contains(pushId))) {
                    (push.notification ? notifications : messages).add(push.message);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("seq", seq);
        reply.add("messages", messages);
        reply.add("notifications", notifications);
        return reply;
    }
}
