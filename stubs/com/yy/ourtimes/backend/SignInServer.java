/*
 * Stand-in for the sign-in server that com.yy.android.independentlogin calls (LoginConfig's base URL,
 * system property independentlogin.server; served by BackendServer under /signin). It keeps the
 * accounts registered with it (Store.accounts, seeded from seed.json) and logs them in. Requests
 * are GETs as LoginUtils builds them (?appId=..&<parameters>); replies are JSON objects whose keys
 * are the SDK's entity fields, resultCode "00000" on success or the server code the SDK maps
 * (20101 code expired, 20102 wrong code, 20201 number taken, 20202 not registered, 20405 wrong
 * password). The only crypto is what the callers name: CryptoUtils' AES (MD5 of the key, ECB,
 * PKCS5, Base64) for an SNS login's sessionValue and for reading the X-Authorization header.
 * A verification code "sent" by SMS is kept in smsCodes (and printed) for the one who types it;
 * /register/check turns a right code into an auth code that /sms/login signs in with.
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignInServer {

    public static final String URL_PROPERTY = "independentlogin.server";
    public static final String PREFIX = "/signin";

    /** Ticket lifetime in seconds (LoginUtils.currentTime units): 30 days. */
    private static final long TICKET_SECONDS = 30L * 24 * 3600;

    /** The lifetime of the tickets issued from now on (a test may shorten it). */
    public volatile long ticketSeconds = TICKET_SECONDS;

    /** The last verification code sent to each phone number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

    /** Auth codes of checked verification codes, by phone number. */
    private final Map<String, String> authCodes = new ConcurrentHashMap<String, String>();

    private final Store store;
    private final Random random = new Random();

    /** The third-party platforms' web APIs (served by BackendServer under SnsPaths.PREFIX). */
    public final SnsPaths platforms = new SnsPaths();

    SignInServer(Store store) {
        this.store = store;
    }

    void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> q = BackendServer.parseQuery(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            q.putAll(BackendServer.parseQuery(new String(BackendServer.readBody(exchange), StandardCharsets.UTF_8)));
        }
        JsonObject reply = answer(path, q);
        if (reply == null) {
            BackendServer.send(exchange, 404, "no such path: " + path);
        } else {
            BackendServer.send(exchange, 200, reply.toString());
        }
    }

    private JsonObject answer(String path, Map<String, String> q) {
        if ("/login".equals(path)) {
            JsonObject account = store.getAccount(q.get("account"));
            if (account == null) {
                return result("20202", "account is not registered");
            }
            String password = BackendServer.string(account, "password");
            String given = q.get("password");
            if (!password.equals(given) && !md5(md5(password)).equals(given)) {
                return result("20405", "wrong password");
            }
            return loginEntity(account);
        } else if ("/phone/check".equals(path)) {
            return store.getAccount(q.get("phone")) == null ? result("00000", "")
                    : result("20201", "number is registered");
        } else if ("/sms/send".equals(path)) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            smsCodes.put(q.get("phone"), code);
            System.out.println("sign-in stand-in: SMS code for " + q.get("phone") + " is " + code);
            return result("00000", "");
        } else if ("/phone/register".equals(path)) {
            JsonObject error = checkCode(q.get("phone"), q.get("code"));
            if (error != null) {
                return error;
            }
            JsonObject account = store.addAccount(q.get("phone"), q.get("password"));
            if (account == null) {
                return result("20201", "number is registered");
            }
            JsonObject reply = result("00000", "");
            reply.addProperty("uid", account.get("uid").getAsString());
            reply.addProperty("account", q.get("phone"));
            return reply;
        } else if ("/phone/reset".equals(path)) {
            JsonObject account = store.getAccount(q.get("phone"));
            if (account == null) {
                return result("20202", "number is not registered");
            }
            JsonObject error = checkCode(q.get("phone"), q.get("code"));
            if (error != null) {
                return error;
            }
            account.addProperty("password", q.get("password"));
            // The account's other sign-ins are told on their next call (code -20).
            for (Store.Session session : store.sessions()) {
                if (!session.guest && session.uid == account.get("uid").getAsLong()) {
                    session.passwordChanged = true;
                }
            }
            return result("00000", "");
        } else if ("/register/check".equals(path)) {
            // A verification code check: its auth code continues with /sms/login.
            JsonObject error = checkCode(q.get("account"), q.get("code"));
            if (error != null) {
                return error;
            }
            String authCode = newToken();
            authCodes.put(q.get("account"), authCode);
            JsonObject reply = result("00000", "");
            reply.addProperty("authCode", authCode);
            return reply;
        } else if ("/sms/login".equals(path)) {
            String phone = q.get("phone");
            String expected = phone == null ? null : authCodes.remove(phone);
            if (expected == null || !expected.equals(q.get("authCode"))) {
                return result("20102", "wrong verification code");
            }
            return loginEntity(accountOf(phone));
        } else if ("/sns/login".equals(path) || "/sns/login/force".equals(path)) {
            return snsLogin(q);
        } else if ("/sns/refresh".equals(path)) {
            return snsRefresh(q);
        } else if ("/thirdparty/login".equals(path)) {
            // A ticket handed over by the YY app: its account is the ticket id (flag).
            return loginEntity(accountOf("yy:" + q.get("flag")));
        } else if ("/logout".equals(path)) {
            for (Store.Session session : store.sessions()) {
                if (!session.guest && session.token.equals(q.get("passToken"))) {
                    store.endSession(session);
                }
            }
            return result("00000", "");
        } else if ("/report/login".equals(path) || "/report/record".equals(path)) {
            return result("00000", "");
        }
        return null;
    }

    private JsonObject checkCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null) {
            return result("20101", "verification code expired");
        }
        if (!sent.equals(code)) {
            return result("20102", "wrong verification code");
        }
        smsCodes.remove(phone);
        return null;
    }

    /** The account of an outside identity (SNS, YY ticket), registered on first use. */
    private JsonObject accountOf(String name) {
        synchronized (store) {
            JsonObject account = store.getAccount(name);
            return account != null ? account : store.addAccount(name, "");
        }
    }

    /** Signs the account in: a new passToken, which the app's X-Authorization header is keyed with. */
    private JsonObject loginEntity(JsonObject account) {
        long uid = account.get("uid").getAsLong();
        String name = BackendServer.string(account, "account");
        String passToken = newToken();
        store.signIn(uid, name, passToken);
        JsonObject user = store.getUser(uid);
        JsonObject reply = result("00000", "");
        reply.addProperty("uid", String.valueOf(uid));
        reply.addProperty("account", name);
        reply.addProperty("nickName", user == null ? "" : BackendServer.string(user, "nick"));
        reply.addProperty("iconUrl", user == null ? "" : BackendServer.string(user, "headerUrl"));
        reply.addProperty("passToken", passToken);
        reply.addProperty("loginTime", String.valueOf(System.currentTimeMillis() / 1000));
        reply.addProperty("credential", String.valueOf(System.currentTimeMillis() / 1000));
        reply.addProperty("ticketExpire", String.valueOf(ticketSeconds));
        reply.addProperty("token", newToken());
        reply.addProperty("loginKey", "key-" + uid);
        return reply;
    }

    /**
     * An SNS login: the account is the platform's user whose token (or code) was given (an unknown
     * one answers 20501). The session fields (with the platform's token and open id) travel in
     * sessionValue, encrypted with MD5(accessToken) as the SDK reads it.
     */
    private JsonObject snsLogin(Map<String, String> q) {
        String accessToken = q.get("accessToken") == null ? "" : q.get("accessToken");
        // The platform stand-in tells whose token (or WeChat code, traded for a token) it is.
        String snsType = String.valueOf(q.get("snsType"));
        JsonObject platformAccount = platforms.account(snsType.matches("[0-9]+") ? Integer.parseInt(snsType) : 0,
                accessToken.length() > 0 ? accessToken : q.get("code"));
        if (platformAccount == null) {
            return result("20501", "the platform's token is not valid");
        }
        String openId = platformAccount.get("openid").getAsString();
        JsonObject reply = loginEntity(accountOf(platformAccount.get("platform").getAsString() + ":" + openId));
        String uid = reply.get("uid").getAsString();
        String sessionToken = platformAccount.get("token").getAsString();
        String value = uid + "," + (System.currentTimeMillis() / 1000) + "," + TICKET_SECONDS + "," + newToken()
                + "," + sessionToken + "," + openId + "," + sessionToken;
        reply.addProperty("sessionValue", encrypt(value, md5(accessToken)));
        return reply;
    }

    /**
     * Renews a signed-in SNS session of the uid: a new sign-in of its account, the session fields
     * in sessionValue keyed with the appId, as the SDK reads a refresh.
     */
    private JsonObject snsRefresh(Map<String, String> q) {
        for (Store.Session session : store.sessions()) {
            if (!session.guest && String.valueOf(session.uid).equals(q.get("uid"))) {
                JsonObject reply = loginEntity(store.getAccount(session.account));
                String value = session.uid + "," + (System.currentTimeMillis() / 1000) + "," + TICKET_SECONDS
                        + "," + newToken();
                reply.addProperty("sessionValue", encrypt(value, q.get("appId")));
                return reply;
            }
        }
        return result("20202", "no such session");
    }

    /**
     * The caller of a backend request: X-Authorization is a guest token, or
     * "encrypt(account or uid + ',' + version, passToken),iconUrl" of a signed-in session.
     */
    Store.Session callerOf(String authorization) {
        if (authorization == null || authorization.length() == 0) {
            return null;
        }
        int comma = authorization.indexOf(',');
        String sealed = comma < 0 ? authorization : authorization.substring(0, comma);
        for (Store.Session session : store.sessions()) {
            if (session.guest) {
                if (session.token.equals(authorization)) {
                    return session;
                }
                continue;
            }
            String info = decrypt(sealed, session.token);
            if (info != null && (info.startsWith(session.account + ",") || info.startsWith(session.uid + ","))) {
                return session;
            }
        }
        return null;
    }

    private static JsonObject result(String code, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", code);
        reply.addProperty("description", description);
        return reply;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5, "AES"));
        return cipher;
    }

    static String encrypt(String text, String key) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** null when the text was not sealed with this key. */
    static String decrypt(String text, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
