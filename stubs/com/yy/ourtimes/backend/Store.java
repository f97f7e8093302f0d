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
        topics.addAll(list(seed, "topics"));
        gifts.addAll(list(seed, "gifts"));
        banners.addAll(list(seed, "banners"));
        JsonObject ads = seed.has("ads") ? seed.getAsJsonObject("ads") : new JsonObject();
        splashAds.addAll(list(ads, "splashs"));
        popupAds.addAll(list(ads, "popupAds"));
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

    /** Publishes a push message to one user's devices (path /ourtimes/pushById). */
    public synchronized void publishToUser(long uid, String message) {
        Set<String> ids = pushIdsOfUser.get(uid);
        if (ids != null) {
            for (String pushId : ids) {
                feed.add(new Push(++seq, PUSH_BY_ID, pushId, new JsonPrimitive(message), false));
            }
        }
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
            for (Push push : feed) {
                if (push.seq > after && all.contains(push.target)
                        && (push.pushId == null || push.pushId.equals(pushId))) {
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
