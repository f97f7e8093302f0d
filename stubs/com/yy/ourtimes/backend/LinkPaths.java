/*
 * Part of the backend stand-in (see BackendServer): the paths of linking a guest to the host's
 * video ("link mic") and of managing a room.
 *
 * Link: a guest raises a hand (/liveShow/handsUp) and lowers it (/liveShow/handDown); the raised
 * hands of a live are listed by /liveShow/findHandsUp, in the order raised. The host picks one
 * (/liveShow/link with handsUpUid; 0 ends the link), which takes the guest's hand down; the picked
 * guest fetches a media token (/liveShow/genLinkToken, only the link user gets one) and either side
 * ends the link (/liveShow/guestCancelLink from the guest). The room hears of each on its topic
 * u_live_data:<lid>: type 7 hand up, 11 hand down (with handsUpTotal), 8 link user (klfUsers: the
 * picked user; [{uid:0}] the host ended the link, [] the guest left it). These events carry their
 * own rising partialOrder, kept above the enter/leave orders of LivePaths (whose events carry no
 * hands-up total), so that an enter or leave never resets the hands-up count the app shows.
 *
 * Room management: the host's managers (/liveShow/manager/setManager, cancelManager, managerList;
 * at most MANAGER_LIMIT, status 2 beyond) and the guests muted forever (/user/muteGuest/mute) are
 * kept per host in Store.managers / Store.mutedForever and shown on the host's running live as
 * managerList / muteListForever; a guest muted for one live (/liveShow/muteGuest, by the host or a
 * manager; -23 for anyone else, -24 for a manager muting the host or a manager) is in the live's
 * muteGuestList. Pushes: type 22 manager set (1) or cancelled (2), type 16 muted (muteGuestForever
 * set for forever). /liveShow/kick takes the caller's other device out of the live (the guestEnter
 * -16 of LivePaths no longer holds) and tells that device (u_quit_live) to leave it;
 * /userReport/reportLs keeps a live's report in Store.reports.
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class LinkPaths implements BackendServer.Paths {

    static final int MANAGER_LIMIT = 5;
    /** Link tokens are valid this long (ms). */
    static final long LINK_TOKEN_VALID = 3600000L;
    /** The first order of a room's hands-up and link events (above LivePaths' enter/leave orders). */
    static final long FIRST_ORDER = 1000000L;

    /** The hands raised in a live (in the order raised), its link user (0 none) and its event order. */
    private static class Link {
        final Set<Long> hands = new LinkedHashSet<Long>();
        long linkUid;
        long order = FIRST_ORDER;
    }

    private final Map<String, Link> links = new HashMap<String, Link>();

    @Override
    public JsonElement answer(String path, JsonObject data, Store.Session caller, Store store)
            throws BackendServer.ApiError {
        String lid = BackendServer.string(data, "lid");
        if ("/liveShow/handsUp".equals(path)) {
            return handsUp(store, BackendServer.signedIn(caller).uid, lid);
        } else if ("/liveShow/handDown".equals(path)) {
            return handDown(store, BackendServer.signedIn(caller).uid, lid);
        } else if ("/liveShow/findHandsUp".equals(path)) {
            return findHandsUp(store, lid, (int) BackendServer.number(data, "size"));
        } else if ("/liveShow/link".equals(path)) {
            return link(store, BackendServer.signedIn(caller).uid, lid, BackendServer.number(data, "handsUpUid"));
        } else if ("/liveShow/genLinkToken".equals(path)) {
            return linkToken(store, BackendServer.signedIn(caller).uid, lid);
        } else if ("/liveShow/guestCancelLink".equals(path)) {
            cancelLink(store, BackendServer.signedIn(caller).uid, lid);
            return JsonNull.INSTANCE;
        } else if ("/liveShow/manager/setManager".equals(path) || "/liveShow/manager/cancelManager".equals(path)) {
            return manager(store, BackendServer.signedIn(caller).uid, lid, BackendServer.number(data, "adminUid"),
                    path.endsWith("/setManager"));
        } else if ("/liveShow/manager/managerList".equals(path)) {
            return managerList(store, BackendServer.signedIn(caller).uid);
        } else if ("/liveShow/muteGuest".equals(path) || "/user/muteGuest/mute".equals(path)) {
            mute(store, BackendServer.signedIn(caller).uid, lid, BackendServer.number(data, "guestUid"),
                    path.startsWith("/user/"));
            return JsonNull.INSTANCE;
        } else if ("/liveShow/kick".equals(path)) {
            kick(store, BackendServer.signedIn(caller).uid, lid, BackendServer.string(data, "pushId"));
            return JsonNull.INSTANCE;
        } else if ("/userReport/reportLs".equals(path)) {
            report(store, BackendServer.signedIn(caller).uid, lid, data);
            return JsonNull.INSTANCE;
        }
        return null;
    }

    private Link linkOf(String lid) {
        Link link = links.get(lid);
        if (link == null) {
            link = new Link();
            links.put(lid, link);
        }
        return link;
    }

    private static JsonObject stat(Link link) {
        JsonObject stat = new JsonObject();
        stat.addProperty("partialOrder", link.order);
        stat.addProperty("handsUpTotal", link.hands.size());
        return stat;
    }

    /** A room event of this area, with the next order and the hands-up total. */
    private static JsonObject event(Store store, int type, String lid, long uid, Link link) {
        JsonObject event = new JsonObject();
        event.addProperty("dataType", "u_live_data");
        event.addProperty("type", type);
        event.addProperty("lid", lid);
        event.addProperty("uid", uid);
        JsonObject user = store.getUser(uid);
        for (String field : new String[]{"nick", "headerUrl", "sex", "verified"}) {
            if (user != null && user.has(field)) {
                event.add(field, user.get(field));
            }
        }
        event.addProperty("partialOrder", ++link.order);
        event.addProperty("handsUpTotal", link.hands.size());
        return event;
    }

    private JsonObject handsUp(Store store, long uid, String lid) throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = LivePaths.liveOf(store, lid);
            Link link = linkOf(lid);
            if (BackendServer.number(live, "uid") == uid) {
                throw new BackendServer.ApiError(-19, "the host can't raise a hand in the own live");
            }
            if (link.linkUid == uid) {
                throw new BackendServer.ApiError(-19, "you are linked with the host already");
            }
            link.hands.add(uid);
            store.publish(LivePaths.topic(lid), event(store, 7, lid, uid, link).toString());
            return stat(link);
        }
    }

    private JsonObject handDown(Store store, long uid, String lid) throws BackendServer.ApiError {
        synchronized (store) {
            LivePaths.liveOf(store, lid);
            Link link = linkOf(lid);
            if (link.hands.remove(uid)) {
                store.publish(LivePaths.topic(lid), event(store, 11, lid, uid, link).toString());
            }
            return stat(link);
        }
    }

    private JsonArray findHandsUp(Store store, String lid, int size) throws BackendServer.ApiError {
        synchronized (store) {
            LivePaths.liveOf(store, lid);
            JsonArray users = new JsonArray();
            for (long uid : linkOf(lid).hands) {
                JsonObject user = store.getUser(uid);
                if (user != null && (size <= 0 || users.size() < size)) {
                    users.add(user);
                }
            }
            return users;
        }
    }

    /** The host links the guest (whose hand must be up, else -7) or ends the link (0). */
    private JsonObject link(Store store, long uid, String lid, long guestUid) throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = LivePaths.liveOf(store, lid);
            if (BackendServer.number(live, "uid") != uid) {
                throw new BackendServer.ApiError(-3, "not your live");
            }
            Link link = linkOf(lid);
            if (guestUid != 0 && !link.hands.contains(guestUid)) {
                throw new BackendServer.ApiError(-7, "that user has left");
            }
            link.hands.remove(guestUid);
            link.linkUid = guestUid;
            JsonObject event = event(store, 8, lid, uid, link);
            JsonArray users = new JsonArray();
            JsonObject guest = store.getUser(guestUid);
            if (guest == null) {
                guest = new JsonObject();
                guest.addProperty("uid", 0);
            }
            users.add(guest);
            event.add("klfUsers", users);
            store.publish(LivePaths.topic(lid), event.toString());
            return stat(link);
        }
    }

    private JsonObject linkToken(Store store, long uid, String lid) throws BackendServer.ApiError {
        synchronized (store) {
            LivePaths.liveOf(store, lid);
            if (linkOf(lid).linkUid != uid) {
                throw new BackendServer.ApiError(-7, "you are not linked with the host");
            }
            String text = "LINK:" + uid + ":" + lid + ":" + (System.currentTimeMillis() + LINK_TOKEN_VALID);
            JsonObject token = new JsonObject();
            token.addProperty("token", Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
            token.addProperty("tokenValidTime", LINK_TOKEN_VALID);
            return token;
        }
    }

    /** The link user leaves the link; the room hears that the link is empty. */
    private void cancelLink(Store store, long uid, String lid) throws BackendServer.ApiError {
        synchronized (store) {
            LivePaths.liveOf(store, lid);
            Link link = linkOf(lid);
            if (link.linkUid == uid && uid != 0) {
                link.linkUid = 0;
                JsonObject event = event(store, 8, lid, uid, link);
                event.add("klfUsers", new JsonArray());
                store.publish(LivePaths.topic(lid), event.toString());
            }
        }
    }

    /** The host of the live, its managers and forever-muted guests as the live lists them. */
    private static void listsToLive(Store store, long hostUid) {
        for (JsonObject live : store.lives.values()) {
            if (BackendServer.number(live, "uid") == hostUid) {
                live.add("managerList", array(store.managers.get(hostUid)));
                live.add("muteListForever", array(store.mutedForever.get(hostUid)));
            }
        }
    }

    static JsonArray array(Set<Long> uids) {
        JsonArray array = new JsonArray();
        if (uids != null) {
            for (long uid : uids) {
                array.add(uid);
            }
        }
        return array;
    }

    private static Set<Long> setOf(Map<Long, Set<Long>> map, long key) {
        Set<Long> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<Long>();
            map.put(key, set);
        }
        return set;
    }

    /** The host sets or cancels a manager: status 1 done, 2 the limit is reached. */
    private static JsonObject manager(Store store, long uid, String lid, long adminUid, boolean set)
            throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = LivePaths.liveOf(store, lid);
            if (BackendServer.number(live, "uid") != uid) {
                throw new BackendServer.ApiError(-23, "only the host manages the room");
            }
            if (store.getUser(adminUid) == null || adminUid == uid) {
                throw new BackendServer.ApiError(-1, "no such user");
            }
            Set<Long> managers = setOf(store.managers, uid);
            JsonObject reply = new JsonObject();
            if (set && !managers.contains(adminUid) && managers.size() >= MANAGER_LIMIT) {
                reply.addProperty("status", 2);
                return reply;
            }
            if (set ? managers.add(adminUid) : managers.remove(adminUid)) {
                listsToLive(store, uid);
                JsonObject push = new JsonObject();
                push.addProperty("dataType", "u_live_data");
                push.addProperty("type", 22);
                push.addProperty("lid", lid);
                push.addProperty("managerOperation", set ? 1 : 2);
                push.addProperty("managerAdminUid", adminUid);
                push.addProperty("managerAnchorUid", uid);
                store.publish(LivePaths.topic(lid), push.toString());
            }
            reply.addProperty("status", 1);
            return reply;
        }
    }

    private static JsonArray managerList(Store store, long uid) {
        synchronized (store) {
            JsonArray list = new JsonArray();
            Set<Long> managers = store.managers.get(uid);
            if (managers != null) {
                for (long adminUid : managers) {
                    JsonObject user = store.getUser(adminUid);
                    JsonObject info = new JsonObject();
                    info.addProperty("uid", adminUid);
                    for (String field : new String[]{"username", "nick", "headerUrl", "sex"}) {
                        if (user != null && user.has(field)) {
                            info.add(field, user.get(field));
                        }
                    }
                    info.addProperty("isVer", user != null && user.has("verified") && user.get("verified").getAsBoolean());
                    list.add(info);
                }
            }
            return list;
        }
    }

    /** Mutes a guest for this live (host or manager) or forever in the host's lives (host only). */
    private static void mute(Store store, long uid, String lid, long guestUid, boolean forever)
            throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = LivePaths.liveOf(store, lid);
            long hostUid = BackendServer.number(live, "uid");
            Set<Long> managers = setOf(store.managers, hostUid);
            boolean host = uid == hostUid;
            if (!host && (forever || !managers.contains(uid))) {
                throw new BackendServer.ApiError(-23, "no permission to mute");
            }
            if (guestUid == hostUid || guestUid == uid || (!host && managers.contains(guestUid))) {
                throw new BackendServer.ApiError(-24, "this user can't be muted");
            }
            if (forever) {
                setOf(store.mutedForever, hostUid).add(guestUid);
                listsToLive(store, hostUid);
            } else {
                JsonArray muted = live.has("muteGuestList") ? live.getAsJsonArray("muteGuestList") : new JsonArray();
                muted.add(guestUid);
                live.add("muteGuestList", muted);
            }
            JsonObject push = new JsonObject();
            push.addProperty("dataType", "u_live_data");
            push.addProperty("type", 16);
            push.addProperty("lid", lid);
            push.addProperty("uid", guestUid);
            if (forever) {
                push.addProperty("muteGuestForever", String.valueOf(guestUid));
            }
            store.publish(LivePaths.topic(lid), push.toString());
        }
    }

    /** The caller's other device leaves the live (Store.watching), and is told so (u_quit_live). */
    private static void kick(Store store, long uid, String lid, String pushId) throws BackendServer.ApiError {
        LivePaths.liveOf(store, lid);
        LivePaths.kickOtherDevice(store, uid, lid, pushId);
    }

    private static void report(Store store, long uid, String lid, JsonObject request) throws BackendServer.ApiError {
        synchronized (store) {
            JsonObject live = LivePaths.liveOf(store, lid);
            JsonObject report = new JsonObject();
            report.addProperty("uid", uid);
            report.addProperty("otherUid", BackendServer.number(live, "uid"));
            report.addProperty("lid", lid);
            for (String field : new String[]{"reportedType", "snapshotUrl", "deviceId"}) {
                report.add(field, request.has(field) ? request.get(field) : JsonNull.INSTANCE);
            }
            report.addProperty("time", System.currentTimeMillis());
            store.reports.add(report);
        }
    }
}
