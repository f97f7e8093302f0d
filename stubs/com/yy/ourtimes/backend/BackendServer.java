/*
 * Stand-in for the app's backend API server and its push server: a JDK HttpServer on 127.0.0.1
 * and a free port, answering from an in-memory Store seeded from seed.json. The same server is the
 * sign-in server stand-in (SignInServer, under /login/).
 *
 * API: POST <path>, form "sign=&appId=..&data=<url-encoded JSON>" (NyyHttpClient/JsonConverter),
 * reply {"code":1,"msg":"","data":...}; another code is an error the app shows. The caller is known
 * by its X-Authorization header: "<CryptoUtils.encrypt(account + ',' + version, passToken)>,<icon>"
 * for a user signed in with the sign-in stand-in (which issued the passToken), or the token of
 * /app/genAnonymousToken for a guest.
 * Push (PushClient stand-in, Config.getWsUrl() read as http): GET /push/poll?pushId=&seq=&paths=&topics=
 * -> {"seq","messages":[...],"notifications":[...]}; POST /push/subscribeBroadcast and
 * /push/unsubscribeBroadcast with {"topic":..} and header X-PushId. Store.publish* queue the pushes.
 *
 * start() returns the port and points the app at it (system properties ourtimes.server and
 * SignInServer.URL_PROPERTY).
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer implements HttpHandler {

    /** The seed file; by default seed.json beside this file, read from the project folder. */
    public static final String SEED_PROPERTY = "ourtimes.seed";
    public static final String DEFAULT_SEED = "stubs/com/yy/ourtimes/backend/seed.json";

    /** code -26: the login is not (or no longer) valid; the app logs the user out. */
    static final int NOT_SIGNED_IN = -26;

    /** An API error: the reply carries this code and message. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Store store;
    private final SignInServer signIn;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer(Store store) {
        this.store = store;
        this.signIn = new SignInServer(store);
    }

    /** A server over the seed file named by ourtimes.seed (or the default), not yet started. */
    public static BackendServer fromSeed() throws IOException {
        return new BackendServer(Store.load(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
    }

    public Store getStore() {
        return store;
    }

    /** The sign-in stand-in (its smsCodes hold the codes "sent" by SMS). */
    public SignInServer getSignIn() {
        return signIn;
    }

    /** Starts on 127.0.0.1 and a free port, points the app's settings at it, returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("ourtimes.server", "127.0.0.1:" + port);
        System.setProperty(SignInServer.URL_PROPERTY, "http://127.0.0.1:" + port + SignInServer.PREFIX);
        SystemPaths.pointAt("http://127.0.0.1:" + port);
        SnsPaths.pointAt("http://127.0.0.1:" + port);
        profile.seedPictures(store, "http://127.0.0.1:" + port);
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/push/")) {
                push(exchange, path);
            } else if (path.startsWith(SignInServer.PREFIX)) {
                signIn.handle(exchange, path.substring(SignInServer.PREFIX.length()));
            } else if (path.startsWith(ProfilePaths.PICTURES)) {
                profile.pictures(exchange, path);
            } else if (path.startsWith(SnsPaths.PREFIX + "/")) {
                signIn.platforms.serve(exchange, path.substring(SnsPaths.PREFIX.length()));
            } else if (SystemPaths.serves(path)) {
                SystemPaths.serve(store, exchange, path);
            } else {
                api(exchange, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        }
    }

    // ---------------------------------------------------------------- API

    private void api(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = parseQuery(new String(readBody(exchange), StandardCharsets.UTF_8));
        String dataText = form.get("data");
        JsonObject data = dataText == null || dataText.length() == 0 ? new JsonObject()
                : JsonParser.parseString(dataText).getAsJsonObject();
        Store.Session caller = signIn.callerOf(exchange.getRequestHeaders().getFirst("X-Authorization"));
        // A service token (form field token) must be one handed to the caller. The revenue service
        // (/query/21/..., /api/21/..., /tinytime/...) answers 401 to a caller it doesn't know,
        // and replies with the object itself, its own "result" field in place of the envelope.
        String token = form.get("token");
        if (token != null && caller != null && !store.holdsToken(caller.uid, token)) {
            caller = null;
        }
        boolean revenue = path.startsWith("/query/21/") || path.startsWith("/api/21/")
                || path.startsWith("/tinytime/");
        if (revenue && caller == null) {
            send(exchange, 401, "token not valid");
            return;
        }
        JsonObject reply = new JsonObject();
        try {
            if (caller != null && caller.passwordChanged) {
                throw new ApiError(-20, "the password was changed");
            }
            JsonElement result = answer(path, data, caller, exchange);
            if (result == null) {
                send(exchange, 404, "no such path: " + path);
                return;
            }
            if (revenue) {
                send(exchange, 200, result.toString());
                return;
            }
            reply.addProperty("code", 1);
            reply.addProperty("msg", "");
            reply.add("data", result);
        } catch (ApiError e) {
            reply.addProperty(revenue ? "result" : "code", e.code);
            reply.addProperty(revenue ? "message" : "msg", e.getMessage());
        }
        send(exchange, 200, reply.toString());
    }

    /** The data of a path's reply (JsonNull for none); null for a path not served (a 404). */
    private JsonElement answer(String path, JsonObject data, Store.Session caller, HttpExchange exchange)
            throws ApiError {
        if ("/app/splash".equals(path)) {
            return adInfo(string(data, "channelId"));
        } else if ("/app/genAnonymousToken".equals(path)) {
            return new JsonPrimitive(store.newGuestToken());
        } else if ("/app/activeReport".equals(path)) {
            store.reportActive(caller == null ? number(data, "uid") : caller.uid);
            return JsonNull.INSTANCE;
        } else if ("/app/loginReport".equals(path)) {
            Store.Session user = signedIn(caller);
            store.bindPushId(user.uid, exchange.getRequestHeaders().getFirst("X-PushId"));
            store.bindPushId(user.uid, string(data, "connId"));
            return JsonNull.INSTANCE;
        } else if ("/app/logoutReport".equals(path)) {
            store.endSession(signedIn(caller));
            return JsonNull.INSTANCE;
        } else if ("/user/get".equals(path)) {
            long uid = number(data, "otherUid");
            if (uid == 0) {
                uid = signedIn(caller).uid;
            }
            JsonObject user = store.getUser(uid);
            if (user == null) {
                // The app reads -1 as "base info not filled".
                throw new ApiError(-1, "user has not filled base info");
            }
            return ProfilePaths.profile(store, user, caller == null || caller.guest ? 0 : caller.uid);
        } else if ("/user/addOrUpdate".equals(path)) {
            return addOrUpdateUser(signedIn(caller), data);
        }
        for (Paths paths : areas) {
            JsonElement result = paths.answer(path, data, caller, store);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /** The paths of one area of the app, each doing its work on the store. */
    interface Paths {
        /** The data of the path's reply (JsonNull for none), or null when the path isn't this area's. */
        JsonElement answer(String path, JsonObject data, Store.Session caller, Store store) throws ApiError;
    }

    /** Every area's paths; an area adds its Paths class here. */
    private final SocialPaths social = new SocialPaths();
    private final ProfilePaths profile = new ProfilePaths(social);
    private final Paths[] areas = {
            social,
            profile,
            new LivePaths(),
            new HostPaths(),
            new GiftPaths(),
            new DiscoveryPaths(),
            new LinkPaths(),
            new SnsPaths.ShareReports(),
            new PayPaths(),
    };

    static Store.Session signedIn(Store.Session caller) throws ApiError {
        if (caller == null || caller.guest) {
            throw new ApiError(NOT_SIGNED_IN, "not signed in");
        }
        return caller;
    }

    /** The splash and popup ads for the channel whose time has not ended. */
    private JsonObject adInfo(String channel) {
        long now = System.currentTimeMillis();
        JsonObject info = new JsonObject();
        JsonArray splashs = new JsonArray();
        JsonArray popups = new JsonArray();
        synchronized (store) {
            for (JsonObject ad : store.splashAds) {
                if (forChannel(ad, channel) && number(ad, "endTime") > now) {
                    splashs.add(ad);
                }
            }
            for (JsonObject ad : store.popupAds) {
                if (forChannel(ad, channel) && number(ad, "endTime") > now) {
                    popups.add(ad);
                }
            }
        }
        info.add("splashs", splashs);
        info.add("popupAds", popups);
        return info;
    }

    private static boolean forChannel(JsonObject ad, String channel) {
        return !ad.has("channel") || ad.get("channel").getAsString().equals(channel);
    }

    /**
     * Stores the caller's profile fields that the request names (its uid must be the caller's);
     * a user name must be free (-2). A change of an existing user name or sex is counted
     * (changeNameCount, changeSexCount).
     */
    private JsonObject addOrUpdateUser(Store.Session caller, JsonObject profile) throws ApiError {
        synchronized (store) {
            if (number(profile, "uid") != caller.uid) {
                throw new ApiError(-3, "uid " + number(profile, "uid") + " is not the caller's");
            }
            String username = string(profile, "username");
            if (username != null) {
                for (JsonObject other : store.users.values()) {
                    if (username.equals(string(other, "username")) && number(other, "uid") != caller.uid) {
                        throw new ApiError(-2, "user name is taken");
                    }
                }
            }
            JsonObject user = store.getUser(caller.uid);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("uid", caller.uid);
                user.addProperty("createTime", System.currentTimeMillis());
            } else {
                for (String[] counted : new String[][]{{"username", "changeNameCount"}, {"sex", "changeSexCount"}}) {
                    String old = string(user, counted[0]);
                    String now = string(profile, counted[0]);
                    if (old != null && now != null && !old.equals(now)) {
                        user.addProperty(counted[1], number(user, counted[1]) + 1);
                    }
                }
            }
            for (String field : new String[]{"nick", "username", "headerUrl", "sex", "signature",
                    "thirdPartyId", "userSource"}) {
                if (profile.has(field) && !profile.get(field).isJsonNull()) {
                    user.add(field, profile.get(field));
                }
            }
            user.addProperty("updateTime", System.currentTimeMillis());
            store.putUser(user);
            return user;
        }
    }

    // ---------------------------------------------------------------- push

    private void push(HttpExchange exchange, String path) throws IOException {
        String pushId = exchange.getRequestHeaders().getFirst("X-PushId");
        if ("/push/poll".equals(path)) {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Set<String> targets = new HashSet<String>();
            for (String key : new String[]{"paths", "topics"}) {
                String value = query.get(key);
                if (value != null && value.length() > 0) {
                    targets.addAll(Arrays.asList(value.split(",")));
                }
            }
            String seq = query.get("seq");
            long after = seq == null || seq.length() == 0 ? 0 : Long.parseLong(seq);
            send(exchange, 200, store.poll(query.get("pushId"), after, targets).toString());
        } else if ("/push/subscribeBroadcast".equals(path) || "/push/unsubscribeBroadcast".equals(path)) {
            JsonObject body = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            store.subscribeBroadcast(pushId, string(body, "topic"), "/push/subscribeBroadcast".equals(path));
            send(exchange, 200, "{\"code\":1,\"msg\":\"\",\"data\":null}");
        } else {
            send(exchange, 404, "no such path: " + path);
        }
    }

    // ---------------------------------------------------------------- helpers

    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Parses "a=1&b=x+y" (a query string or a form body). */
    static Map<String, String> parseQuery(String text) {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null || text.length() == 0) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
