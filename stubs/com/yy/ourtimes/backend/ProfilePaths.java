/*
 * Part of the backend stand-in (see BackendServer): the profile paths and the picture store.
 *
 * /user/get4IndexPage  {uid, otherUid} -> the other user's record with what the store knows now:
 *                      fansCount and idolCount from the follows, hasFollowed (the caller follows
 *                      them), ps (the caller gets their live pushes), lid (their running live) and
 *                      hotRate (the intimacy of the gifts they were sent).
 * /user/replayVideos   {uid, otherUid} -> the replays of the other user's ended lives.
 * /user/report         {uid, otherUid, reportContent} -> stores the report (signed-in callers).
 * Pictures (RxBS2Client): POST /bs2/upload?bucket=&name= with the picture's bytes -> the URL under
 * which GET /bs2/<bucket>/<n>-<name> serves them back; the seed's portraits are served likewise.
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class ProfilePaths implements BackendServer.Paths {

    static final String PICTURES = "/bs2/";

    /** The stored pictures by path (/bs2/<bucket>/<n>-<name>). */
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    /** Keeps the live-push switches of the follows. */
    private final SocialPaths social;

    ProfilePaths(SocialPaths social) {
        this.social = social;
    }

    @Override
    public JsonElement answer(String path, JsonObject data, Store.Session caller, Store store)
            throws BackendServer.ApiError {
        long viewer = caller == null || caller.guest ? 0 : caller.uid;
        if ("/user/get4IndexPage".equals(path)) {
            JsonObject user = store.getUser(BackendServer.number(data, "otherUid"));
            if (user == null) {
                throw new BackendServer.ApiError(-1, "no such user");
            }
            JsonObject info = profile(store, user, viewer);
            info.addProperty("ps", info.get("hasFollowed").getAsBoolean() && social.receivesLivePush(viewer, uid(user)));
            return info;
        } else if ("/user/replayVideos".equals(path)) {
            long otherUid = BackendServer.number(data, "otherUid");
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonObject replay : store.replays) {
                    if (BackendServer.number(replay, "uid") == otherUid) {
                        list.add(replay);
                    }
                }
            }
            return list;
        } else if ("/user/report".equals(path)) {
            Store.Session user = BackendServer.signedIn(caller);
            long otherUid = BackendServer.number(data, "otherUid");
            if (store.getUser(otherUid) == null || otherUid == user.uid) {
                throw new BackendServer.ApiError(-1, "this user can't be reported");
            }
            JsonObject report = new JsonObject();
            report.addProperty("uid", user.uid);
            report.addProperty("otherUid", otherUid);
            report.addProperty("reportContent", BackendServer.string(data, "reportContent"));
            report.addProperty("time", System.currentTimeMillis());
            synchronized (store) {
                store.reports.add(report);
            }
            return JsonNull.INSTANCE;
        }
        return null;
    }

    private static long uid(JsonObject user) {
        return BackendServer.number(user, "uid");
    }

    /** A copy of the user's record with the counts and states the store holds now, as viewer sees it. */
    static JsonObject profile(Store store, JsonObject user, long viewer) {
        synchronized (store) {
            long uid = BackendServer.number(user, "uid");
            JsonObject info = user.deepCopy();
            info.addProperty("fansCount", store.fansOf(uid).size());
            info.addProperty("idolCount", store.idols.containsKey(uid) ? store.idols.get(uid).size() : 0);
            info.addProperty("hasFollowed", viewer != 0 && store.follows(viewer, uid));
            long hotRate = 0;
            for (JsonObject gift : store.sentGifts) {
                if (BackendServer.number(gift, "toUid") == uid) {
                    hotRate += BackendServer.number(gift, "intimacy");
                }
            }
            info.addProperty("hotRate", hotRate);
            info.remove("lid");
            for (JsonObject live : store.lives.values()) {
                if (BackendServer.number(live, "uid") == uid) {
                    info.add("lid", live.get("lid"));
                }
            }
            return info;
        }
    }

    /** A plain picture of one colour, as PNG bytes. */
    static byte[] solidPng(int size, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < size * size; i++) {
            image.setRGB(i % size, i / size, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /**
     * The seed's portraits (a headerUrl under /bs2/) are stored as a solid picture each, and their
     * URLs are made whole as the URLs of uploads are.
     */
    void seedPictures(Store store, String base) throws IOException {
        synchronized (store) {
            List<JsonObject> records = new ArrayList<JsonObject>(store.users.values());
            records.addAll(store.lives.values());
            for (JsonObject record : records) {
                String url = BackendServer.string(record, "headerUrl");
                if (url != null && url.startsWith(PICTURES)) {
                    synchronized (pictures) {
                        pictures.put(url, solidPng(100, url.hashCode() & 0xffffff));
                    }
                    record.addProperty("headerUrl", base + url);
                }
            }
        }
    }

    /** POST /bs2/upload?bucket=&name= stores the body; GET /bs2/... serves a stored picture. */
    void pictures(HttpExchange exchange, String path) throws IOException {
        if ("POST".equals(exchange.getRequestMethod()) && (PICTURES + "upload").equals(path)) {
            Map<String, String> query = BackendServer.parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] bytes = BackendServer.readBody(exchange);
            if (bytes.length == 0 || query.get("bucket") == null || query.get("name") == null) {
                BackendServer.send(exchange, 400, "no picture");
                return;
            }
            String stored;
            synchronized (pictures) {
                stored = PICTURES + query.get("bucket") + "/" + (pictures.size() + 1) + "-"
                        + query.get("name").replaceAll("[^A-Za-z0-9._-]", "_");
                pictures.put(stored, bytes);
            }
            BackendServer.send(exchange, 200, "http://" + exchange.getRequestHeaders().getFirst("Host") + stored);
            return;
        }
        byte[] bytes;
        synchronized (pictures) {
            bytes = pictures.get(path);
        }
        if (bytes == null) {
            BackendServer.send(exchange, 404, "no such picture: " + path);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
