/*
 * Part of the backend stand-in (see BackendServer): the gift, rookie gift and red packet paths, and
 * the service tokens they and the revenue client use.
 *
 * Revenue service (BackendServer answers these without the envelope): /query/21/1010 the gift
 * catalogue (Store.gifts), /query/21/1001 the caller's coins and gift bag, /api/21/1009 a sent gift
 * or paid bullet: paid from the bag first, then from the coins at the gift's currency-24 price;
 * it is kept in Store.sentGifts and pushed to the room (u_live_gift, u_live_hot_rate on
 * u_live_data:<lid>). Coins only come from a paid recharge, and the billing stand-in answers
 * unpaid, so a user has none unless a test sets Store.coins.
 * Rookie gift: a user created within ROOKIE_DAYS draws ROOKIE_NUM lucky gifts (210026) into the bag
 * once a day (status 1, then 2 the same day); others get status 3.
 * Red packets: a packet of mbi coins in the live the sender's token was signed for, split into one
 * share per RP_SHARE_COINS coins (at most RP_MAX_SHARES, the first share takes the rest); pushes on
 * the room topic: 101 created, and when the last share is grabbed 102 (best user) and 103 (summary).
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class GiftPaths implements BackendServer.Paths {

    static final long LUCK_GIFT = 210026L;
    static final long ROOKIE_DAYS = 7;
    static final int ROOKIE_NUM = 3;
    /** Red packet rules: the least a packet holds, coins per share, at most this many shares. */
    static final int RP_MIN_COINS = 200;
    static final int RP_SHARE_COINS = 200;
    static final int RP_MAX_SHARES = 10;
    /** Seconds the received-packet dialog stays open. */
    static final int RP_COUNT_DOWN = 10;
    /** The salt of an open request's md5Sum, as the app signs it. */
    static final String RP_SIGN_SALT = "YOUR_SIGN_SALT";

    /** The live each user's last red packet token was signed for. */
    private final Map<Long, String> tokenLid = new HashMap<Long, String>();
    /** The day (days since the epoch) of each user's last rookie draw. */
    private final Map<Long, Long> rookieDrawDay = new HashMap<Long, Long>();
    /** Red packets by id: {id, lid, uid, nick, headerUrl, money, count, md5key, time, shares[], grabs{uid: money}}. */
    private final Map<String, JsonObject> packets = new LinkedHashMap<String, JsonObject>();
    private long nextPacket = 1;

    @Override
    public JsonElement answer(String path, JsonObject data, Store.Session caller, Store store)
            throws BackendServer.ApiError {
        synchronized (store) {
            if ("/pay/genToken".equals(path)) {
                return token(store, BackendServer.signedIn(caller).uid);
            } else if ("/pay/genToken4RedEnvelope".equals(path)) {
                long uid = BackendServer.signedIn(caller).uid;
                tokenLid.put(uid, BackendServer.string(data, "lid"));
                return token(store, uid);
            } else if ("/query/21/1010".equals(path)) {
                JsonObject reply = revenueReply(data, BackendServer.signedIn(caller).uid);
                JsonArray list = new JsonArray();
                for (JsonObject gift : store.gifts) {
                    list.add(gift);
                }
                reply.add("propsList", list);
                return reply;
            } else if ("/query/21/1001".equals(path)) {
                return balance(store, data, BackendServer.signedIn(caller).uid);
            } else if ("/api/21/1009".equals(path)) {
                return sendGift(store, data, BackendServer.signedIn(caller).uid);
            } else if ("/service/webhd/app/newergift/drawGift".equals(path)) {
                return drawRookieGift(store, BackendServer.signedIn(caller).uid);
            } else if ("/service/webhd/app/hongbao/getConfig".equals(path)) {
                BackendServer.signedIn(caller);
                JsonObject config = status(1, "");
                config.addProperty("countDown", RP_COUNT_DOWN);
                config.addProperty("showIndex", 1);
                config.addProperty("isTitle", 1);
                return config;
            } else if ("/service/webhd/app/hongbao/getInfo".equals(path)) {
                return packetInfo(store, BackendServer.signedIn(caller).uid);
            } else if ("/service/webhd/app/hongbao/send".equals(path)) {
                return sendPacket(store, BackendServer.signedIn(caller).uid, (int) BackendServer.number(data, "mbi"));
            } else if ("/service/webhd/app/hongbao/open".equals(path)) {
                return openPacket(store, BackendServer.signedIn(caller).uid, BackendServer.string(data, "hbId"),
                        BackendServer.string(data, "md5Sum"));
            }
            return null;
        }
    }

    private static JsonObject token(Store store, long uid) {
        JsonObject token = new JsonObject();
        token.addProperty("uid", uid);
        token.addProperty("token", store.issueToken(uid));
        return token;
    }

    /** The revenue service's reply head (cmd, result 1, seq, uid), which both gift and pay replies start from. */
    static JsonObject revenueReply(JsonObject request, long uid) {
        JsonObject reply = new JsonObject();
        reply.add("cmd", request.get("cmd"));
        reply.addProperty("result", 1);
        reply.addProperty("seq", BackendServer.string(request, "seq"));
        reply.addProperty("message", "");
        reply.addProperty("uid", uid);
        return reply;
    }

    private static JsonObject status(int status, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("desc", desc);
        return reply;
    }

    private static int coins(Store store, long uid) {
        Integer coins = store.coins.get(uid);
        return coins == null ? 0 : coins;
    }

    private static Map<Long, Integer> bag(Store store, long uid) {
        Map<Long, Integer> bag = store.bags.get(uid);
        if (bag == null) {
            bag = new LinkedHashMap<Long, Integer>();
            store.bags.put(uid, bag);
        }
        return bag;
    }

    private static JsonObject user(Store store, long uid) {
        JsonObject user = store.getUser(uid);
        return user == null ? new JsonObject() : user;
    }

    private static JsonObject balance(Store store, JsonObject request, long uid) {
        JsonObject reply = revenueReply(request, uid);
        JsonArray accounts = new JsonArray();
        JsonObject account = new JsonObject();
        account.addProperty("currencyType", 24);
        account.addProperty("amount", coins(store, uid));
        account.addProperty("freezed", 0);
        accounts.add(account);
        reply.add("accountList", accounts);
        JsonArray items = new JsonArray();
        for (Map.Entry<Long, Integer> entry : bag(store, uid).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("propsId", entry.getKey());
            item.addProperty("count", entry.getValue());
            items.add(item);
        }
        JsonObject appProps = new JsonObject();
        appProps.addProperty("appId", 21);
        appProps.add("userPropsList", items);
        JsonArray props = new JsonArray();
        props.add(appProps);
        reply.add("userPropsList", props);
        return reply;
    }

    /** The catalogue's gift of the propsId, or null. */
    static JsonObject giftOf(Store store, long propsId) {
        for (JsonObject item : store.gifts) {
            if (BackendServer.number(item, "propsId") == propsId) {
                return item;
            }
        }
        return null;
    }

    /** A gift (or a paid bullet, 210000) to a host, paid from the bag, then from the coins. */
    private static JsonObject sendGift(Store store, JsonObject request, long uid) throws BackendServer.ApiError {
        long propsId = BackendServer.number(request, "propsId");
        int count = (int) BackendServer.number(request, "count");
        JsonObject gift = giftOf(store, propsId);
        if (gift == null || count <= 0) {
            throw new BackendServer.ApiError(-2, "no such gift");
        }
        int price = 0;
        int intimacy = 0;
        for (JsonElement pricing : gift.getAsJsonArray("pricingList")) {
            if (BackendServer.number(pricing.getAsJsonObject(), "currencyType") == 24) {
                price = (int) BackendServer.number(pricing.getAsJsonObject(), "currencyAmount");
                intimacy = (int) BackendServer.number(pricing.getAsJsonObject(), "intimacy");
            }
        }
        Map<Long, Integer> bag = bag(store, uid);
        int fromBag = Math.min(count, bag.containsKey(propsId) ? bag.get(propsId) : 0);
        int cost = price * (count - fromBag);
        if (cost > coins(store, uid)) {
            throw new BackendServer.ApiError(-4, "not enough coins");
        }
        bag.put(propsId, (bag.containsKey(propsId) ? bag.get(propsId) : 0) - fromBag);
        store.coins.put(uid, coins(store, uid) - cost);

        String expand = BackendServer.string(request, "expand");
        JsonObject expandData = expand == null || expand.isEmpty() ? new JsonObject()
                : JsonParser.parseString(expand).getAsJsonObject();
        String lid = BackendServer.string(expandData, "lid");
        long toUid = BackendServer.number(request, "recveruid");
        long now = System.currentTimeMillis();
        JsonObject sender = user(store, uid);
        JsonObject sent = new JsonObject();
        sent.addProperty("fromUid", uid);
        sent.addProperty("toUid", toUid);
        sent.addProperty("intimacy", intimacy * count);
        sent.addProperty("time", now);
        sent.addProperty("propsId", propsId);
        sent.addProperty("count", count);
        sent.addProperty("lid", lid);
        store.sentGifts.add(sent);

        if (lid != null && !lid.isEmpty()) {
            JsonObject push = new JsonObject();
            push.addProperty("dataType", "u_live_gift");
            push.addProperty("uid", uid);
            push.add("nick", sender.get("nick"));
            push.add("headerUrl", sender.get("headerUrl"));
            push.add("verified", sender.get("verified"));
            push.addProperty("lid", lid);
            push.add("seq", request.get("seq"));
            push.addProperty("propId", propsId);
            push.addProperty("propCount", count);
            push.addProperty("income", intimacy);  // per gift: the host's list shows count x income
            push.addProperty("usedTime", now);
            push.addProperty("msgTime", now);
            push.addProperty("expand", expand);
            store.publish(LivePaths.topic(lid), push.toString());

            long total = 0;
            long anchorTotal = 0;
            for (JsonObject record : store.sentGifts) {
                if (BackendServer.number(record, "toUid") == toUid) {
                    anchorTotal += BackendServer.number(record, "intimacy");
                    if (lid.equals(BackendServer.string(record, "lid"))) {
                        total += BackendServer.number(record, "intimacy");
                    }
                }
            }
            JsonObject rate = new JsonObject();
            rate.addProperty("dataType", "u_live_hot_rate");
            rate.addProperty("lid", lid);
            rate.addProperty("uid", uid);
            rate.addProperty("anchorUid", toUid);
            rate.addProperty("incRate", intimacy * count);
            rate.addProperty("totalRate", total);
            rate.addProperty("anchorTotalRate", anchorTotal);
            rate.addProperty("msgTime", now);
            store.publish(LivePaths.topic(lid), rate.toString());
        }

        JsonObject reply = revenueReply(request, uid);
        reply.addProperty("propsId", propsId);
        reply.addProperty("count", count);
        reply.addProperty("buyCount", count - fromBag);
        reply.addProperty("currencyType", 24);
        reply.addProperty("amount", cost);
        reply.addProperty("senderuid", uid);
        reply.add("sendernickname", sender.get("nick"));
        reply.addProperty("recveruid", toUid);
        reply.add("recvernickname", user(store, toUid).get("nick"));
        reply.addProperty("expand", expand);
        return reply;
    }

    private JsonObject drawRookieGift(Store store, long uid) {
        long createTime = BackendServer.number(user(store, uid), "createTime");
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        reply.addProperty("id", LUCK_GIFT);
        reply.addProperty("countDown", 1);
        if (now - createTime > TimeUnit.DAYS.toMillis(ROOKIE_DAYS)) {
            reply.addProperty("status", 3);
            return reply;
        }
        long today = TimeUnit.MILLISECONDS.toDays(now);
        if (Long.valueOf(today).equals(rookieDrawDay.get(uid))) {
            reply.addProperty("status", 2);
            return reply;
        }
        rookieDrawDay.put(uid, today);
        Map<Long, Integer> bag = bag(store, uid);
        bag.put(LUCK_GIFT, (bag.containsKey(LUCK_GIFT) ? bag.get(LUCK_GIFT) : 0) + ROOKIE_NUM);
        reply.addProperty("status", 1);
        reply.addProperty("num", ROOKIE_NUM);
        return reply;
    }

    /** The least a packet holds, and the live's biggest red packet sender so far (its title). */
    private JsonObject packetInfo(Store store, long uid) {
        JsonObject reply = status(1, "");
        reply.addProperty("minValue", RP_MIN_COINS);
        JsonObject title = title(store, tokenLid.get(uid));
        if (title != null) {
            reply.add("titleInfo", title);
        }
        return reply;
    }

    private JsonObject title(Store store, String lid) {
        Map<Long, Integer> totals = new HashMap<Long, Integer>();
        long best = 0;
        for (JsonObject packet : packets.values()) {
            if (BackendServer.string(packet, "lid").equals(lid)) {
                long sender = BackendServer.number(packet, "uid");
                Integer total = totals.get(sender);
                totals.put(sender, (total == null ? 0 : total) + (int) BackendServer.number(packet, "money"));
                if (best == 0 || totals.get(sender) > totals.get(best)) {
                    best = sender;
                }
            }
        }
        if (best == 0) {
            return null;
        }
        JsonObject title = new JsonObject();
        title.addProperty("titleUid", best);
        title.add("titleNick", user(store, best).get("nick"));
        title.addProperty("titleMoney", totals.get(best));
        return title;
    }

    private JsonObject sendPacket(Store store, long uid, int mbi) {
        String lid = tokenLid.get(uid);
        if (lid == null || !store.lives.containsKey(lid)) {
            return status(4, "the live has ended");
        }
        if (mbi < RP_MIN_COINS) {
            return status(3, "a red packet holds at least " + RP_MIN_COINS + " coins");
        }
        if (mbi > coins(store, uid)) {
            return status(2, "not enough coins");
        }
        store.coins.put(uid, coins(store, uid) - mbi);
        int count = Math.min(RP_MAX_SHARES, mbi / RP_SHARE_COINS);
        JsonArray shares = new JsonArray();
        for (int i = 0; i < count; i++) {
            shares.add(mbi / count + (i == 0 ? mbi % count : 0));
        }
        String id = "hb" + (nextPacket++);
        JsonObject sender = user(store, uid);
        JsonObject packet = new JsonObject();
        packet.addProperty("id", id);
        packet.addProperty("lid", lid);
        packet.addProperty("uid", uid);
        packet.add("nick", sender.get("nick"));
        packet.add("headerUrl", sender.get("headerUrl"));
        packet.addProperty("money", mbi);
        packet.addProperty("count", count);
        packet.addProperty("md5key", Long.toHexString(System.nanoTime()));
        packet.addProperty("time", System.currentTimeMillis());
        packet.add("shares", shares);
        packet.add("grabs", new JsonObject());
        packets.put(id, packet);

        JsonObject push = roomPush(packet, 101);
        push.addProperty("tuhao_uid", uid);
        push.add("title_nick", title(store, lid).get("titleNick"));
        push.add("md5key", packet.get("md5key"));
        store.publish(LivePaths.topic(lid), push.toString());

        JsonObject reply = status(1, "");
        reply.addProperty("hbId", id);
        return reply;
    }

    private static JsonObject roomPush(JsonObject packet, int type) {
        JsonObject push = new JsonObject();
        push.addProperty("dataType", "u_live_data");
        push.addProperty("type", type);
        push.add("lid", packet.get("lid"));
        push.add("redpacket_id", packet.get("id"));
        push.add("redpacket_totalmoney", packet.get("money"));
        push.add("redpacket_totalnum", packet.get("count"));
        push.add("tuhao_nick", packet.get("nick"));
        push.add("tuhao_headerUrl", packet.get("headerUrl"));
        return push;
    }

    private JsonObject openPacket(Store store, long uid, String id, String md5Sum) {
        JsonObject packet = id == null ? null : packets.get(id);
        if (packet == null || !SignInServer.md5(id + "_" + RP_SIGN_SALT + "_" + BackendServer.string(packet, "md5key")).equals(md5Sum)) {
            return status(3, "no such red packet");
        }
        JsonObject grabs = packet.getAsJsonObject("grabs");
        if (grabs.has(String.valueOf(uid))) {
            return status(4, "you have opened this red packet");
        }
        JsonArray shares = packet.getAsJsonArray("shares");
        if (grabs.size() >= shares.size()) {
            return status(2, "the red packet has been emptied");
        }
        int money = shares.get(grabs.size()).getAsInt();
        grabs.addProperty(String.valueOf(uid), money);
        store.coins.put(uid, coins(store, uid) + money);
        if (grabs.size() == shares.size()) {
            finish(store, packet);
        }
        JsonObject reply = status(1, "");
        reply.addProperty("money", money);
        return reply;
    }

    /** The last share is gone: the best user (the biggest share, the earliest first) and the summary. */
    private static void finish(Store store, JsonObject packet) {
        String lid = BackendServer.string(packet, "lid");
        // In milliseconds: RPResultDialog shows used_time / 1000 as seconds.
        int usedTime = (int) Math.max(1, System.currentTimeMillis() - BackendServer.number(packet, "time"));
        long bestUid = 0;
        int bestMoney = -1;
        for (Map.Entry<String, JsonElement> grab : packet.getAsJsonObject("grabs").entrySet()) {
            if (grab.getValue().getAsInt() > bestMoney) {
                bestUid = Long.parseLong(grab.getKey());
                bestMoney = grab.getValue().getAsInt();
            }
        }
        JsonObject best = roomPush(packet, 102);
        best.addProperty("used_time", usedTime);
        best.addProperty("best_uid", bestUid);
        best.add("best_nick", user(store, bestUid).get("nick"));
        best.addProperty("best_money", bestMoney);
        store.publish(LivePaths.topic(lid), best.toString());
        JsonObject summary = roomPush(packet, 103);
        summary.addProperty("used_time", usedTime);
        store.publish(LivePaths.topic(lid), summary.toString());
    }
}
