/*
 * Part of the backend stand-in (see BackendServer): the recharge and income paths.
 *
 * Revenue service (answered without the envelope, see BackendServer): /query/21/1021 the recharge
 * offers (Store.pay "offers"; an offer's first-recharge flag holds while the caller has no paid
 * order), /query/21/1026 the first-recharge activity (Store.pay "firstRush", hasCharge = a paid
 * order exists), /api/21/1022 (also for a QR code) places an order for an offer: it is kept with
 * status 3 (waiting for payment) and its pay data goes back for the Alipay or WeChat client.
 * The payment services are stand-ins that never pay, so no order reaches status 1 and no coins
 * are added (GiftPaths keeps Store.coins). /tinytime/get_charge_order lists the caller's orders,
 * newest first, a page at a time.
 * Income: the gifts a user received (Store.sentGifts, toUid) count by their intimacy;
 * /pay/myIncome gives today's total, /userincome/getMine today's, this month's and all of it, and
 * the account: all of it less what was withdrawn (a bean counts as one hundredth, the withdraw unit),
 * which /tinytime/account_info gives as its amount.
 * /pay/giftHistory lists the gifts received, newest first, after the bag id lastBagId (a gift's
 * place in Store.sentGifts, from 1). /pay/withdraw keeps a withdraw of amount hundredths (at most
 * the account) as pending (status 0; nothing is ever paid out), and /tinytime/get_month_settle_apply
 * lists the caller's withdraws, newest first, a page at a time.
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class PayPaths implements BackendServer.Paths {

    static final int WAITING = 3;
    static final int PAID = 1;

    /** Orders, oldest first: {orderId, uid, cid, amount (coins), srcAmount, payChannel, payMethod, status, chargeTime}. */
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    /** Withdraws, oldest first, in the app's WithdrawRecord shape plus the uid: {id, uid, amount, status, applyTime}. */
    private final List<JsonObject> withdraws = new ArrayList<JsonObject>();

    @Override
    public JsonElement answer(String path, JsonObject data, Store.Session caller, Store store)
            throws BackendServer.ApiError {
        synchronized (store) {
            if ("/query/21/1021".equals(path)) {
                long uid = BackendServer.signedIn(caller).uid;
                JsonObject reply = GiftPaths.revenueReply(data, uid);
                JsonArray offers = new JsonArray();
                for (JsonElement item : array(store.pay, "offers")) {
                    JsonObject offer = item.getAsJsonObject().deepCopy();
                    offer.addProperty("hasFirstRush", offer.has("hasFirstRush")
                            && offer.get("hasFirstRush").getAsBoolean() && !charged(uid));
                    offers.add(offer);
                }
                reply.add("confList", offers);
                reply.addProperty("currencyType", 24);
                return reply;
            } else if ("/query/21/1026".equals(path)) {
                long uid = BackendServer.signedIn(caller).uid;
                JsonObject reply = GiftPaths.revenueReply(data, uid);
                JsonObject rush = store.pay.has("firstRush") ? store.pay.getAsJsonObject("firstRush") : new JsonObject();
                for (String name : new String[]{"tip", "startTime", "endTime"}) {
                    reply.add(name, rush.get(name));
                }
                reply.addProperty("hasCharge", charged(uid));
                return reply;
            } else if ("/api/21/1022".equals(path)) {
                return order(store, data, BackendServer.signedIn(caller).uid);
            } else if ("/tinytime/get_charge_order".equals(path)) {
                JsonArray records = new JsonArray();
                for (JsonObject order : page(orders, data, BackendServer.signedIn(caller).uid)) {
                    JsonObject record = new JsonObject();
                    record.add("amount", order.get("amount"));
                    record.addProperty("currencyType", 24);
                    record.add("status", order.get("status"));
                    record.add("payChannel", order.get("payChannel"));
                    record.add("chargeTime", order.get("chargeTime"));
                    record.addProperty("additionInfo", "[]");
                    records.add(record);
                }
                return records;
            } else if ("/pay/myIncome".equals(path)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("totalBeansIncome", income(store, BackendServer.signedIn(caller).uid, Calendar.DAY_OF_MONTH));
                return reply;
            } else if ("/userincome/getMine".equals(path)) {
                long uid = BackendServer.signedIn(caller).uid;
                JsonObject reply = new JsonObject();
                long total = income(store, uid, -1);
                reply.addProperty("totalIncome", total);
                reply.addProperty("todayIncome", income(store, uid, Calendar.DAY_OF_MONTH));
                reply.addProperty("thisMonthIncome", income(store, uid, Calendar.MONTH));
                reply.addProperty("account", total - withdrawn(uid));
                return reply;
            } else if ("/tinytime/account_info".equals(path)) {
                long uid = BackendServer.signedIn(caller).uid;
                JsonObject account = new JsonObject();
                account.addProperty("amount", account(store, uid));
                account.addProperty("freezed", 0);
                return account;
            } else if ("/pay/withdraw".equals(path)) {
                long uid = BackendServer.signedIn(caller).uid;
                long amount = BackendServer.number(data, "amount");
                if (amount <= 0) {
                    throw new BackendServer.ApiError(-14, "the amount is below the minimum");
                }
                if (amount > account(store, uid)) {
                    throw new BackendServer.ApiError(-400, "the amount is more than the account");
                }
                JsonObject withdraw = new JsonObject();
                withdraw.addProperty("id", withdraws.size() + 1);
                withdraw.addProperty("uid", uid);
                withdraw.addProperty("amount", amount);
                withdraw.addProperty("status", 0);
                withdraw.addProperty("applyTime", String.valueOf(System.currentTimeMillis()));
                withdraws.add(withdraw);
                return JsonNull.INSTANCE;
            } else if ("/tinytime/get_month_settle_apply".equals(path)) {
                JsonArray records = new JsonArray();
                for (JsonObject withdraw : page(withdraws, data, BackendServer.signedIn(caller).uid)) {
                    JsonObject record = withdraw.deepCopy();
                    record.remove("uid");
                    records.add(record);
                }
                return records;
            } else if ("/pay/giftHistory".equals(path)) {
                return giftHistory(store, BackendServer.signedIn(caller).uid, BackendServer.number(data, "lastBagId"),
                        (int) BackendServer.number(data, "limit"));
            }
            return null;
        }
    }

    /** The uid's records of the list, newest first, the page (from 1) of pagesize asked for. */
    private static List<JsonObject> page(List<JsonObject> list, JsonObject request, long uid) {
        int size = Math.max(1, (int) BackendServer.number(request, "pagesize"));
        int page = Math.max(1, (int) BackendServer.number(request, "page"));
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (BackendServer.number(list.get(i), "uid") == uid) {
                mine.add(list.get(i));
            }
        }
        return mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size));
    }

    /** What is left on the uid's account: all its income less what was withdrawn, in hundredths. */
    private long account(Store store, long uid) {
        return income(store, uid, -1) - withdrawn(uid);
    }

    private long withdrawn(long uid) {
        long total = 0;
        for (JsonObject withdraw : withdraws) {
            if (BackendServer.number(withdraw, "uid") == uid) {
                total += BackendServer.number(withdraw, "amount");
            }
        }
        return total;
    }

    /** The gifts the user received before the bag id lastBagId (0: the newest), at most limit, as GiftRecords. */
    private static JsonArray giftHistory(Store store, long uid, long lastBagId, int limit) {
        JsonArray records = new JsonArray();
        int from = lastBagId > 0 ? (int) Math.min(lastBagId - 1, store.sentGifts.size()) : store.sentGifts.size();
        for (int i = from - 1; i >= 0 && records.size() < Math.max(1, limit); i--) {
            JsonObject gift = store.sentGifts.get(i);
            if (BackendServer.number(gift, "toUid") != uid) {
                continue;
            }
            long fromUid = BackendServer.number(gift, "fromUid");
            JsonObject record = new JsonObject();
            record.addProperty("bagId", i + 1);
            record.addProperty("uid", fromUid);
            JsonObject sender = store.getUser(fromUid);
            record.add("nick", sender == null ? null : sender.get("nick"));
            record.add("income", gift.get("intimacy"));
            record.addProperty("propCount", gift.has("count") ? BackendServer.number(gift, "count") : 1);
            JsonObject item = GiftPaths.giftOf(store, BackendServer.number(gift, "propsId"));
            record.add("propName", item == null ? null : item.get("name"));
            record.add("usedTime", gift.get("time"));
            records.add(record);
        }
        return records;
    }

    private boolean charged(long uid) {
        for (JsonObject order : orders) {
            if (BackendServer.number(order, "uid") == uid && BackendServer.number(order, "status") == PAID) {
                return true;
            }
        }
        return false;
    }

    /** An order for the offer chargeCurrencyConfigId through payChannel Zfb (Alipay) or Weixin. */
    private JsonObject order(Store store, JsonObject request, long uid) throws BackendServer.ApiError {
        JsonObject offer = null;
        for (JsonElement item : array(store.pay, "offers")) {
            if (BackendServer.number(item.getAsJsonObject(), "cid") == BackendServer.number(request, "chargeCurrencyConfigId")) {
                offer = item.getAsJsonObject();
            }
        }
        String channel = BackendServer.string(request, "payChannel");
        if (offer == null || !("Zfb".equals(channel) || "Weixin".equals(channel))) {
            throw new BackendServer.ApiError(-400, "no such offer or pay channel");
        }
        long id = orders.size() + 1;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("uid", uid);
        order.add("cid", offer.get("cid"));
        order.add("amount", offer.get("destAmount"));
        order.add("srcAmount", offer.get("srcAmount"));
        order.addProperty("payChannel", channel);
        order.addProperty("payMethod", BackendServer.string(request, "payMethod"));
        order.addProperty("status", WAITING);
        order.addProperty("chargeTime", String.valueOf(System.currentTimeMillis()));
        orders.add(order);

        String payUrl;
        if ("Supercode".equals(BackendServer.string(request, "payMethod"))) {
            payUrl = "standin-qrcode://order/" + id;
        } else if ("Zfb".equals(channel)) {
            payUrl = "out_trade_no=\"" + id + "\"&subject=\"" + BackendServer.string(offer, "name")
                    + "\"&total_fee=\"" + BackendServer.string(offer, "srcAmount") + "\"";
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "standin-wx-app");
            wx.addProperty("partnerid", "standin-partner");
            wx.addProperty("prepayid", "order-" + id);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", SignInServer.md5("order-" + id));
            payUrl = wx.toString();
        }
        JsonObject reply = GiftPaths.revenueReply(request, uid);
        reply.addProperty("payUrl", payUrl);
        return reply;
    }

    /** The intimacy of the gifts the user received in this day (DAY_OF_MONTH), month (MONTH) or ever (-1). */
    private static long income(Store store, long uid, int period) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (period == Calendar.MONTH) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        long from = period == -1 ? Long.MIN_VALUE : start.getTimeInMillis();
        long total = 0;
        for (JsonObject gift : store.sentGifts) {
            if (BackendServer.number(gift, "toUid") == uid && BackendServer.number(gift, "time") >= from) {
                total += BackendServer.number(gift, "intimacy");
            }
        }
        return total;
    }

    private static JsonArray array(JsonObject parent, String name) {
        return parent.has(name) ? parent.getAsJsonArray(name) : new JsonArray();
    }
}
