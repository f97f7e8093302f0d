/*
 * Part of the backend stand-in (BackendServer): the third-party platforms' web APIs (QQ, WeChat,
 * Sina Weibo) that the share SDK and the app call, and the platform accounts that the sign-in
 * stand-in logs in (Facebook's too; the app calls no Facebook web API). Their hosts are pointed at
 * this server under PREFIX by the setting sharesdk.api.server (read by the share SDK's HttpRequest
 * and by the AsyncHttp replacement). A platform account belongs to what its SDK stand-in handed
 * out: the QQ token "standin-qq-<id>", the Weibo token "standin-weibo-<uid hex>-..", the WeChat
 * one-time code "standin-wx-<id>-.." (traded here for the token "standin-wxtoken-<id>"), the
 * Facebook token "standin-fb-<id>". An account is made on first use with a plain profile
 * (nickname "<Platform> <id>", a solid avatar served here) and kept:
 * - GET /user/get_user_info?access_token=&openid= (QQ): {"ret":0,"nickname","gender","figureurl_qq_2"};
 * - GET /sns/oauth2/access_token?code= and /sns/userinfo?access_token=&openid= (WeChat);
 * - GET /2/users/show.json?access_token=&uid= and /2/friendships/friends.json (Weibo: the other
 *   Weibo accounts known here, {"users":[...]});
 * - GET /avatar/<platform>-<id>.png: the account's avatar.
 * Also the app's API path of the share job (ShareReports): POST /liveShow/reportShare.
 * A token or code that is not one of these answers the platform's error.
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class SnsPaths {

    public static final String PREFIX = "/platform";
    public static final String SERVER_PROPERTY = "sharesdk.api.server";

    /** Platform accounts by "<platform>-<id>" (qq, wechat, weibo, facebook): {openid, token, nickname, sex (0 unknown, 1 m, 2 f), avatar}. */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();

    static void pointAt(String base) {
        System.setProperty(SERVER_PROPERTY, base + PREFIX);
    }

    /**
     * The account a token or code of the platform (ShareSdk id: 2/7 Weibo, 5/200 WeChat, 6/8 QQ;
     * Login.FACEBOOK 9) stands for, made on first use; null when the SDK stand-in did not hand it out.
     */
    public synchronized JsonObject account(int platformId, String tokenOrCode) {
        String platform = platformId == 2 || platformId == 7 ? "weibo" : platformId == 5 || platformId == 200 ? "wechat"
                : platformId == 6 || platformId == 8 ? "qq" : platformId == 9 ? "facebook" : null;
        String id = idOf(platform, tokenOrCode);
        if (id == null) {
            return null;
        }
        String key = platform + "-" + id;
        JsonObject account = accounts.get(key);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("platform", platform);
            // Weibo and Facebook ids are numbers (the app reads the Weibo uid as a long); QQ and WeChat
            // open ids are text.
            account.addProperty("openid", "weibo".equals(platform) || "facebook".equals(platform)
                    ? String.valueOf(Long.parseLong(id, 16)) : String.format("%032X", Long.parseLong(id, 16)));
            account.addProperty("token", "wechat".equals(platform) ? "standin-wxtoken-" + id : tokenOrCode);
            account.addProperty("nickname", ("qq".equals(platform) ? "QQ" : "wechat".equals(platform) ? "WeChat"
                    : "facebook".equals(platform) ? "Facebook" : "Weibo")
                    + " " + id);
            account.addProperty("sex", 1);
            account.addProperty("avatar", System.getProperty(SERVER_PROPERTY) + "/avatar/" + key + ".png");
            accounts.put(key, account);
        }
        return account;
    }

    private static String idOf(String platform, String tokenOrCode) {
        String prefix = "qq".equals(platform) ? "standin-qq-" : "weibo".equals(platform) ? "standin-weibo-"
                : "wechat".equals(platform) ? "standin-wx" : "facebook".equals(platform) ? "standin-fb-" : null;
        if (prefix == null || tokenOrCode == null || !tokenOrCode.startsWith(prefix)) {
            return null;
        }
        String rest = tokenOrCode.substring(prefix.length());
        if (rest.startsWith("-") || rest.startsWith("token-")) {
            rest = rest.substring(rest.indexOf('-') + 1);
        }
        String id = rest.split("-")[0];
        return id.matches("[0-9a-f]{1,15}") ? id : null;
    }

    private synchronized JsonObject byToken(String platform, String token) {
        for (JsonObject account : accounts.values()) {
            if (platform.equals(BackendServer.string(account, "platform")) && account.get("token").getAsString().equals(token)) {
                return account;
            }
        }
        return null;
    }

    void serve(HttpExchange exchange, String path) throws IOException {
        Map<String, String> q = BackendServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String token = q.get("access_token");
        JsonObject reply = new JsonObject();
        if ("/user/get_user_info".equals(path)) {
            JsonObject account = account(6, token);
            if (account == null || !account.get("openid").getAsString().equals(q.get("openid"))) {
                reply.addProperty("ret", 100016);
                reply.addProperty("msg", "access token check failed");
            } else {
                reply.addProperty("ret", 0);
                reply.addProperty("nickname", account.get("nickname").getAsString());
                reply.addProperty("gender", new String[]{"", "男", "女"}[account.get("sex").getAsInt()]);
                reply.add("figureurl_qq_2", account.get("avatar"));
            }
        } else if ("/sns/oauth2/access_token".equals(path)) {
            JsonObject account = account(5, q.get("code"));
            if (account == null) {
                reply.addProperty("errcode", 40029);
                reply.addProperty("errmsg", "invalid code");
            } else {
                reply.add("access_token", account.get("token"));
                reply.addProperty("expires_in", 7200);
                reply.add("refresh_token", account.get("token"));
                reply.add("openid", account.get("openid"));
                reply.addProperty("scope", "snsapi_userinfo");
            }
        } else if ("/sns/userinfo".equals(path)) {
            JsonObject account = byToken("wechat", token);
            if (account == null || !account.get("openid").getAsString().equals(q.get("openid"))) {
                reply.addProperty("errcode", 40001);
                reply.addProperty("errmsg", "invalid credential");
            } else {
                reply.add("openid", account.get("openid"));
                reply.add("nickname", account.get("nickname"));
                reply.add("sex", account.get("sex"));
                reply.add("headimgurl", account.get("avatar"));
            }
        } else if ("/2/users/show.json".equals(path) || "/2/friendships/friends.json".equals(path)) {
            JsonObject account = account(7, token);
            if (account == null || !account.get("openid").getAsString().equals(q.get("uid"))) {
                BackendServer.send(exchange, 400, "{\"error\":\"invalid_access_token\",\"error_code\":21332}");
                return;
            }
            if ("/2/users/show.json".equals(path)) {
                reply = weiboUser(account);
            } else {
                JsonArray users = new JsonArray();
                synchronized (this) {
                    for (JsonObject other : accounts.values()) {
                        if ("weibo".equals(BackendServer.string(other, "platform")) && other != account) {
                            users.add(weiboUser(other));
                        }
                    }
                }
                reply.add("users", users);
                reply.addProperty("total_number", users.size());
            }
        } else if (path.startsWith("/avatar/") && accounts.containsKey(path.substring(8).replace(".png", ""))) {
            byte[] png = ProfilePaths.solidPng(100, path.hashCode() & 0xffffff);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            OutputStream out = exchange.getResponseBody();
            out.write(png);
            out.close();
            return;
        } else {
            BackendServer.send(exchange, 404, "no such path: " + path);
            return;
        }
        BackendServer.send(exchange, 200, reply.toString());
    }

    /** The app's report of a share: POST /liveShow/reportShare {uid, lid, platform} counts the live's shares. */
    static class ShareReports implements BackendServer.Paths {
        @Override
        public JsonElement answer(String path, JsonObject data, Store.Session caller, Store store)
                throws BackendServer.ApiError {
            if (!"/liveShow/reportShare".equals(path)) {
                return null;
            }
            BackendServer.signedIn(caller);
            synchronized (store) {
                JsonObject live = LivePaths.liveOf(store, BackendServer.string(data, "lid"));
                live.addProperty("shareCount", BackendServer.number(live, "shareCount") + 1);
            }
            return JsonNull.INSTANCE;
        }
    }

    private static JsonObject weiboUser(JsonObject account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", Long.parseLong(account.get("openid").getAsString()));
        user.add("screen_name", account.get("nickname"));
        user.addProperty("gender", new String[]{"n", "m", "f"}[account.get("sex").getAsInt()]);
        user.add("profile_image_url", account.get("avatar"));
        user.add("avatar_large", account.get("avatar"));
        return user;
    }
}
