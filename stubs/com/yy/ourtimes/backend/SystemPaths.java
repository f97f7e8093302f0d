/*
 * Part of the backend stand-in (BackendServer): the system area's files, which the app fetches
 * from URLs outside its API (each pointed at this server by a setting that start() sets):
 * - GET /remote_censor_words.txt: the censored words, one a line, Base64 (SensitiveWordHelper);
 * - POST /androidUpdate/getForceversion (form user, time, nounce, productId): the versions that
 *   must update, {"status":1000,"data":[...]} (UpdateApkModel's force check through ApiRequest);
 * - GET /appUpdate/query?productId=&version=: the newest release above that version, for the
 *   update SDK stand-in ({"result":200,"apkUrl":..} or {"result":204}); GET /appUpdate/apk/<version>
 *   its apk file;
 * - POST /crashreport/feedback (JSON {type, content, images, logs}): feedback from the crash-report
 *   SDK stand-in, kept in the store;
 * - GET /h5/<page>: the app's web pages (income, anchor), plain HTML that calls the app's bridge;
 * - GET /skin/<id>.zip: a skin package that a s_resource_* push names (ThemeSkinManager): a zip
 *   with the folder 2x/ holding themeconfig.json ({"<id>":{"name","config":{<slot>:[file names]}}})
 *   and each named image, a solid square in the skin's colour.
 * The records live in Store.system (seed.json's "system"): censorWords, forceVersions, releases
 * ({productId, version, apk}), feedback, skins ({id, name, color "#rrggbb", config}).
 */
package com.yy.ourtimes.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class SystemPaths {

    static boolean serves(String path) {
        return path.equals("/remote_censor_words.txt") || path.equals("/androidUpdate/getForceversion")
                || path.startsWith("/appUpdate/") || path.equals("/crashreport/feedback") || path.startsWith("/h5/")
                || path.startsWith("/skin/");
    }

    /** Points the app's outside URLs (and the update and crash-report stand-ins) at this server. */
    static void pointAt(String base) {
        System.setProperty("ourtimes.censorWordsUrl", base + "/remote_censor_words.txt");
        System.setProperty("ourtimes.forceUpdateUrl", base + "/androidUpdate/getForceversion");
        System.setProperty("standin.appupdate.url", base + "/appUpdate");
        System.setProperty("standin.crashreport.url", base + "/crashreport/feedback");
    }

    static void serve(Store store, HttpExchange exchange, String path) throws IOException {
        JsonObject system = store.system;
        Map<String, String> query = BackendServer.parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/remote_censor_words.txt")) {
            StringBuilder words = new StringBuilder();
            synchronized (store) {
                for (JsonElement word : array(system, "censorWords")) {
                    words.append(word.getAsString()).append('\n');
                }
            }
            send(exchange, 200, "text/plain", Base64.getEncoder().encodeToString(
                    words.toString().getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/androidUpdate/getForceversion")) {
            Map<String, String> form = BackendServer.parseQuery(
                    new String(BackendServer.readBody(exchange), StandardCharsets.UTF_8));
            JsonObject reply = new JsonObject();
            if (form.get("productId") == null || form.get("nounce") == null) {
                reply.addProperty("status", 1001);
            } else {
                reply.addProperty("status", 1000);
                synchronized (store) {
                    reply.add("data", array(system, "forceVersions").deepCopy());
                }
            }
            send(exchange, 200, "application/json", bytes(reply.toString()));
        } else if (path.equals("/appUpdate/query")) {
            JsonObject newest = newestRelease(store, query.get("productId"), query.get("version"));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", newest == null ? 204 : 200);
            if (newest != null) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                reply.addProperty("apkUrl", "http://" + host + "/appUpdate/apk/" + newest.get("version").getAsString());
            }
            send(exchange, 200, "application/json", bytes(reply.toString()));
        } else if (path.startsWith("/appUpdate/apk/")) {
            String version = path.substring("/appUpdate/apk/".length());
            JsonObject release = null;
            synchronized (store) {
                for (JsonElement item : array(system, "releases")) {
                    if (version.equals(item.getAsJsonObject().get("version").getAsString())) {
                        release = item.getAsJsonObject();
                    }
                }
            }
            if (release == null) {
                send(exchange, 404, "text/plain", bytes("no release " + version));
            } else {
                send(exchange, 200, "application/vnd.android.package-archive", bytes(release.get("apk").getAsString()));
            }
        } else if (path.equals("/crashreport/feedback")) {
            JsonObject feedback = JsonParser.parseString(
                    new String(BackendServer.readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            feedback.addProperty("time", System.currentTimeMillis());
            synchronized (store) {
                array(system, "feedback").add(feedback);
            }
            send(exchange, 200, "application/json", bytes("{\"result\":0}"));
        } else if (path.startsWith("/skin/")) {
            String id = path.substring("/skin/".length()).replace(".zip", "");
            JsonObject skin = null;
            synchronized (store) {
                for (JsonElement item : array(system, "skins")) {
                    skin = id.equals(item.getAsJsonObject().get("id").getAsString()) ? item.getAsJsonObject() : skin;
                }
            }
            if (skin == null) {
                send(exchange, 404, "text/plain", bytes("no skin " + id));
            } else {
                send(exchange, 200, "application/zip", skinPackage(skin));
            }
        } else {
            String page = path.substring("/h5/".length());
            String html = PAGES.get(page);
            if (html == null) {
                send(exchange, 404, "text/html", bytes("<html><body>No page " + page + "</body></html>"));
            } else {
                send(exchange, 200, "text/html; charset=utf-8", bytes(html));
            }
        }
    }

    /** The skin's zip: 2x/themeconfig.json and one solid image per file name its config names. */
    private static byte[] skinPackage(JsonObject skin) throws IOException {
        JsonObject body = new JsonObject();
        body.add("name", skin.get("name"));
        body.add("config", skin.get("config"));
        JsonObject themeConfig = new JsonObject();
        themeConfig.add(skin.get("id").getAsString(), body);
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("2x/"));
        out.putNextEntry(new ZipEntry("2x/themeconfig.json"));
        out.write(bytes(themeConfig.toString()));
        java.util.Set<String> images = new java.util.TreeSet<String>();
        for (Map.Entry<String, JsonElement> slot : skin.getAsJsonObject("config").entrySet()) {
            for (JsonElement name : slot.getValue().getAsJsonArray()) {
                images.add(name.getAsString());
            }
        }
        byte[] image = ProfilePaths.solidPng(48, Integer.parseInt(skin.get("color").getAsString().substring(1), 16));
        for (String name : images) {
            out.putNextEntry(new ZipEntry("2x/" + name));
            out.write(image);
        }
        out.close();
        return zip.toByteArray();
    }

    /** The newest release of the product above the version; null when there is none. */
    static JsonObject newestRelease(Store store, String productId, String version) {
        JsonObject newest = null;
        synchronized (store) {
            for (JsonElement item : array(store.system, "releases")) {
                JsonObject release = item.getAsJsonObject();
                String v = release.get("version").getAsString();
                if (release.get("productId").getAsString().equals(productId) && compare(v, version) > 0
                        && (newest == null || compare(v, newest.get("version").getAsString()) > 0)) {
                    newest = release;
                }
            }
        }
        return newest;
    }

    /** Compares dotted versions number by number: "1.10.0" is above "1.9.2". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static JsonArray array(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonArray());
        }
        return parent.getAsJsonArray(name);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The web pages: each asks the app's bridge (nativeApp) for its data and shows it. */
    private static final Map<String, String> PAGES = new java.util.HashMap<String, String>();

    static {
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body>"
                + "<h3>%s</h3><pre id=\"out\">Loading...</pre><script>"
                + "function show(reply){document.getElementById('out').textContent=JSON.stringify(reply.data||reply.msg);"
                + "nativeApp.nativeDismissLoading();nativeApp.endPullToRefresh();}"
                + "function onNativeReady(){}";
        PAGES.put("income", String.format(head, "Income", "My income")
                + "nativeApp.networkRequest('/userincome/getMine','show','{}');</script></body></html>");
        PAGES.put("anchor", String.format(head, "Anchor", "Anchor")
                + "var uid=(location.search.match(/uid=(\\d+)/)||[])[1];"
                + "nativeApp.networkRequest('/user/get','show',JSON.stringify({otherUid:Number(uid)}));"
                + "</script></body></html>");
    }
}
