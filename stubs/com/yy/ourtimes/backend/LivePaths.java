/*
 * Part of the backend stand-in (see BackendServer): the paths of watching a live. A live is a
 * record in Store.lives (LiveItem shape: lid, uid, sid, nick, title, token, guestCount, ...), put
 * there by the host's paths or by seed.json. This class keeps who is in each room and publishes
 * the room's events on the push topic u_live_data:<lid> (LiveMessage JSON, dataType u_live_data):
 * type 2 enter and 3 leave (with guestCount, totalGuestCount and a rising partialOrder) and type 1
 * chat lines from /liveShow/chat to the room's other users (a user record's userType goes along as
 * extend.userType), and type 4 likes from /liveShow/like (num) likewise. Room lists that other areas keep on
 * the live record (muteGuestList, muteListForever, managerList, devotedFans, gongPingMsgs) are
 * answered by /liveShow/fetchLsData as they stand; /liveShow/findLs2Enter names a host's running
 * live. Store.watching keeps the device (deviceId, pushId) each user watches from: entering a room
 * the user is in on another device answers -16, unless forceKick takes it over; the other device
 * is then told to quit (u_quit_live, as /liveShow/kick).
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LivePaths implements BackendServer.Paths {

    /** The room topic of a live, as LiveModel subscribes it. */
    static String topic(String lid) {
        return "u_live_data:" + lid;
    }

    /** Who is in a room: uid -> the order of entering; the highest count seen; the event order. */
    private static class Room {
        final Map<Long, Long> guests = new LinkedHashMap<Long, Long>();
        int totalGuestCount;
        long order;
    }

    private final Map<String, Room> rooms = new HashMap<String, Room>();
    private long tokens;

    @Override
    public JsonElement answer(String path, JsonObject data, Store.Session caller, Store store)
            throws BackendServer.ApiError {
        if ("/app/genToken".equals(path)) {
            return new JsonPrimitive(genToken(uidOf(caller, data), BackendServer.number(data, "sid"),
                    BackendServer.string(data, "tokenType")));
        } else if ("/liveShow/guestEnter".equals(path)) {
            return guestEnter(store, uidOf(caller, data), BackendServer.string(data, "lid"),
                    BackendServer.string(data, "deviceId"), BackendServer.string(data, "pushId"),
                    data.has("forceKick") && data.get("forceKick").getAsBoolean());
        } else if ("/liveShow/guestLeave".equals(path)) {
            guestLeave(store, uidOf(caller, data), BackendServer.string(data, "lid"),
                    BackendServer.string(data, "pushId"));
            return JsonNull.INSTANCE;
        } else if ("/liveShow/findLs2Enter".equals(path)) {
            return liveToEnter(store, uidOf(caller, data), BackendServer.number(data, "anchorUid"));
        } else if ("/liveShow/fetchLsData".equals(path)) {
            return roster(liveOf(store, BackendServer.string(data, "lid")));
        } else if ("/liveShow/listGuestByLastLgid".equals(path)) {
            return guests(store, BackendServer.string(data, "lid"), (int) BackendServer.number(data, "limit"));
        } else if ("/liveShow/chat".equals(path)) {
            chat(store, BackendServer.signedIn(caller).uid, BackendServer.string(data, "lid"),
                    BackendServer.string(data, "msg"));
            return JsonNull.INSTANCE;
        } else if ("/liveShow/like".equals(path)) {
            like(store, uidOf(caller, data), BackendServer.string(data, "lid"),
                    (int) BackendServer.number(data, "likeCount"));
            return JsonNull.INSTANCE;
        }
        return null;
    }

    /** The signed-in caller's uid, or the uid the request names for a guest. */
    private static long uidOf(Store.Session caller, JsonObject data) {
        return caller != null && !caller.guest ? caller.uid : BackendServer.number(data, "uid");
    }

    /** A token for the signal and media logins (URL-safe base64, as the app decodes it). */
    private synchronized String genToken(long uid, long sid, String type) {
        String text = type + ":" + uid + ":" + sid + ":" + (System.currentTimeMillis() + 86400000L) + ":" + (++tokens);
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The running live, or error -6 (the app shows the live-end view). */
    static JsonObject liveOf(Store store, String lid) throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = lid == null ? null : store.lives.get(lid);
            if (live == null) {
                throw new BackendServer.ApiError(-6, "the live has ended");
            }
            return live;
        }
    }

    /** The lid of the host's running live and a token to enter it; an empty answer when the host isn't living. */
    private JsonObject liveToEnter(Store store, long uid, long hostUid) {
        JsonObject reply = new JsonObject();
        synchronized (store) {
            for (JsonObject live : store.lives.values()) {
                if (BackendServer.number(live, "uid") == hostUid) {
                    reply.add("lid", live.get("lid"));
                    reply.addProperty("token", genToken(uid, hostUid, "LIVE"));
                    break;
                }
            }
        }
        return reply;
    }

    private Room roomOf(String lid) {
        Room room = rooms.get(lid);
        if (room == null) {
            room = new Room();
            rooms.put(lid, room);
        }
        return room;
    }

    /**
     * Puts the user in the room, tells the room, and answers the live's full info. A user who is
     * in this room on another device gets -16, unless forceKick takes the room over for this one.
     */
    private JsonObject guestEnter(Store store, long uid, String lid, String deviceId, String pushId,
            boolean forceKick) throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = liveOf(store, lid);
            long hostUid = BackendServer.number(live, "uid");
            Room room = roomOf(lid);
            if (uid != 0 && uid != hostUid && deviceId != null) {
                String[] other = store.watching.get(uid);
                if (other != null && lid.equals(other[0]) && !deviceId.equals(other[1])) {
                    if (!forceKick) {
                        throw new BackendServer.ApiError(-16, "you are in this live on another device");
                    }
                    kickOtherDevice(store, uid, lid, pushId);
                }
                store.watching.put(uid, new String[]{lid, deviceId, pushId});
            }
            if (uid != 0 && uid != hostUid && !room.guests.containsKey(uid)) {
                room.guests.put(uid, ++room.order);
                room.totalGuestCount = Math.max(room.totalGuestCount, room.guests.size());
                countsToLive(live, room);
                store.publish(topic(lid), event(store, 2, lid, uid, room).toString());
            }
            JsonObject info = store.liveWithHost(live);
            if (BackendServer.string(info, "token") == null) {
                info.addProperty("token", genToken(uid, hostUid, "LIVE"));
            }
            if (BackendServer.number(info, "sid") == 0) {
                info.addProperty("sid", hostUid);
            }
            info.addProperty("hasFollowed", store.follows(uid, hostUid));
            info.addProperty("startingNow", true);
            info.addProperty("liveNow", true);
            info.addProperty("partialOrder", room.order);
            return info;
        }
    }

    /** Takes the user's device in the live, if not this push id's, out of it and tells it (u_quit_live). */
    static void kickOtherDevice(Store store, long uid, String lid, String pushId) {
        synchronized (store) {
            String[] other = store.watching.get(uid);
            if (other != null && other[0].equals(lid) && !String.valueOf(pushId).equals(other[2])) {
                store.watching.remove(uid);
                if (other[2] != null) {
                    JsonObject quit = new JsonObject();
                    quit.addProperty("dataType", "u_quit_live");
                    quit.addProperty("lid", lid);
                    store.publishToDevice(other[2], quit.toString());
                }
            }
        }
    }

    private void guestLeave(Store store, long uid, String lid, String pushId) {
        synchronized (store) {
            String[] device = store.watching.get(uid);
            if (device != null && device[0].equals(lid) && (pushId == null || pushId.equals(device[2]))) {
                store.watching.remove(uid);
            }
            Room room = rooms.get(lid);
            if (room != null && room.guests.remove(uid) != null) {
                room.order++;
                JsonObject live = store.lives.get(lid);
                if (live != null) {
                    countsToLive(live, room);
                }
                store.publish(topic(lid), event(store, 3, lid, uid, room).toString());
            }
        }
    }

    private static void countsToLive(JsonObject live, Room room) {
        live.addProperty("guestCount", room.guests.size());
        live.addProperty("totalGuestCount", room.totalGuestCount);
        live.addProperty("peakGuestCount", room.totalGuestCount);
    }

    /** A room event about a user: who, and the room's counts at this order. */
    private static JsonObject event(Store store, int type, String lid, long uid, Room room) {
        JsonObject event = userMessage(store, type, lid, uid);
        event.addProperty("guestCount", room.guests.size());
        event.addProperty("totalGuestCount", room.totalGuestCount);
        event.addProperty("partialOrder", room.order);
        return event;
    }

    private static JsonObject userMessage(Store store, int type, String lid, long uid) {
        JsonObject message = new JsonObject();
        message.addProperty("dataType", "u_live_data");
        message.addProperty("type", type);
        message.addProperty("lid", lid);
        message.addProperty("uid", uid);
        JsonObject user = store.getUser(uid);
        if (user != null) {
            for (String field : new String[]{"nick", "headerUrl", "sex", "verified"}) {
                if (user.has(field)) {
                    message.add(field, user.get(field));
                }
            }
            if (user.has("userType")) {
                // e.g. "catReviewer": a talent-scout judge, whose entering a host is told of
                JsonObject extend = new JsonObject();
                extend.add("userType", user.get("userType"));
                message.add("extend", extend);
            }
        }
        return message;
    }

    /** The room's lists kept on the live record; empty lists where none is kept. */
    private static JsonObject roster(JsonObject live) {
        JsonObject roster = new JsonObject();
        for (String list : new String[]{"muteGuestList", "muteListForever", "managerList", "devotedFans",
                "gongPingMsgs"}) {
            roster.add(list, live.has(list) ? live.get(list) : new JsonArray());
        }
        return roster;
    }

    /** The users in the room, the latest to enter first, at most limit. */
    private JsonArray guests(Store store, String lid, int limit) throws BackendServer.ApiError {
        synchronized (store) {
            liveOf(store, lid);
            Room room = roomOf(lid);
            List<Long> uids = new ArrayList<Long>(room.guests.keySet());
            JsonArray users = new JsonArray();
            for (int i = uids.size() - 1; i >= 0 && (limit <= 0 || users.size() < limit); i--) {
                JsonObject user = store.getUser(uids.get(i));
                if (user != null) {
                    users.add(user);
                }
            }
            return users;
        }
    }

    /** Hands the line to the room's other users (the sender shows it itself). */
    private void chat(Store store, long uid, String lid, String text) throws BackendServer.ApiError {
        synchronized (store) {
            liveOf(store, lid);
            JsonObject line = userMessage(store, 1, lid, uid);
            line.addProperty("content", text);
            store.publishExcept(topic(lid), line.toString(), uid);
        }
    }

    /** Adds the likes to the live and to its host, and hands them to the room's other users (type 4). */
    private static void like(Store store, long uid, String lid, int count) throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = liveOf(store, lid);
            JsonObject praise = userMessage(store, 4, lid, uid);
            praise.addProperty("num", count);
            store.publishExcept(topic(lid), praise.toString(), uid);
            live.addProperty("likeCount", BackendServer.number(live, "likeCount") + count);
            JsonObject host = store.getUser(BackendServer.number(live, "uid"));
            if (host != null) {
                host.addProperty("likeCount", BackendServer.number(host, "likeCount") + count);
            }
        }
    }
}
