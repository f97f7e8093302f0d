/*
 * Builds every login-server request URL from the configured server, app id and name/value pairs,
 * optionally appending an MD5 sign over the query plus the app key. It also serializes report and
 * register data to JSON with Gson. It holds the hashing and Base64 helpers that password checks
 * use against records in LoginDatabase. URL builders read LoginConfig.INSTANCE on each call, so
 * the config must be set before any URL is built.
 */
package com.yy.android.independentlogin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.yy.android.independentlogin.LoginConfig;
import com.yy.android.independentlogin.db.LoginDatabase;
import com.yy.android.independentlogin.entity.AccountInfo;
import com.yy.android.independentlogin.entity.LoginParams;
import com.yy.android.independentlogin.entity.SnsAuthInfo;
import com.yy.android.independentlogin.report.LoginReport;
import com.yy.android.independentlogin.report.ReportRecord;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request URLs of the login server and small helpers. Every request is a GET of
 * {@code <LoginConfig server><path>?appId=..&<parameters>} (URL-encoded); the server answers a
 * JSON object read by LoginResponseParser. An empty URL (no server set) means -10083. Times are in
 * seconds.
 */
public class LoginUtils {

    private LoginUtils() {
    }

    /**
     * Takes a flat list of alternating names and values. Names go in as given and values are
     * URL-encoded; a trailing unpaired name is dropped by the i + 1 bound. Example: url("/time")
     * gives server + "/time?appId=" + the encoded app id.
     */
    private static String url(String path, String... keyValues) {
        String server = LoginConfig.INSTANCE.getServer();
        if (TextUtils.isEmpty(server)) {
            // An unset server returns "" before any parameter is encoded, and signed passes that
            // "" through unchanged.
            return "";
        }
        StringBuilder url = new StringBuilder(server).append(path).append("?appId=")
                .append(encodeParam(LoginConfig.INSTANCE.getAppId()));
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Encoding keeps characters such as & and = inside a value from splitting the query;
            // null values become empty.
            url.append('&').append(keyValues[i]).append('=').append(encodeParam(keyValues[i + 1]));
        }
        return url.toString();
    }

    private static String signed(String url, boolean signed) {
        if (!signed || TextUtils.isEmpty(url)) {
            return url;
        }
        // Signs the text after the first '?', that is appId and all later pairs in encoded form,
        // followed directly by the app key, then appends the lowercase hex MD5. Example: query
        // appId=a&token=t with key k gives sign = MD5 of "appId=a&token=tk".
        return url + "&sign=" + digest(url.substring(url.indexOf('?') + 1) + LoginConfig.INSTANCE.getAppKey());
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    public static String getLoginUrl(String account, int bizId, String password) {
        return url("/login", "account", account, "bizId", String.valueOf(bizId), "password", password);
    }

    public static String getRegisterUrl(String account, int bizId, String password) {
        // The password argument is sent under the name "code".
        return url("/register/check", "account", account, "bizId", String.valueOf(bizId), "code", password);
    }

    public static String getGrantUrl(String token, int bizId, String str) {
        return url("/grant", "token", token, "bizId", String.valueOf(bizId), "extra", str);
    }

    public static String getUserInfoUrl(String token, int appId) {
        return url("/user/info", "token", token, "bizId", String.valueOf(appId));
    }

    public static String getAuthUrl(String token, String phone, Integer relBackFlag, String source, boolean signed) {
        // String.valueOf on a null relBackFlag sends the text "null", not an empty value.
        return signed(url("/auth", "token", token, "phone", phone, "relBackFlag", String.valueOf(relBackFlag),
                "source", source), signed);
    }

    public static String getLoginCheckUrl(String token) {
        return url("/login/check", "token", token);
    }

    public static String getGrantResultUrl(String appId, String token, String code, boolean signed) {
        return signed(url("/grant/result", "grantAppId", appId, "token", token, "code", code), signed);
    }

    public static String getThirdPartyUrl(String flag, String source, String fetchUrl, String accessToken, int loginType) {
        return url("/thirdparty/login", "flag", flag, "source", source, "fetchUrl", fetchUrl,
                "accessToken", accessToken, "loginType", String.valueOf(loginType));
    }

    public static String getNetLoginUrl(String flag, String source, String fetchUrl, String accessCode, int thirdSdkType) {
        return url("/thirdparty/netlogin", "flag", flag, "source", source, "fetchUrl", fetchUrl,
                "accessCode", accessCode, "thirdSdkType", String.valueOf(thirdSdkType));
    }

    public static String getLoginStatusUrl(String flag) {
        return url("/thirdparty/status", "flag", flag);
    }

    public static String getAccountInfoUrl() {
        return url("/account/info");
    }

    public static String getServerTimeUrl() {
        return url("/time");
    }

    public static String getSnsLoginUrl(SnsAuthInfo info, Integer relBackFlag, String thirdInterfVersion) {
        return snsLoginUrl("/sns/login", info, relBackFlag, thirdInterfVersion);
    }

    public static String getSnsForceLoginUrl(SnsAuthInfo info, Integer relBackFlag, String thirdInterfVersion) {
        return snsLoginUrl("/sns/login/force", info, relBackFlag, thirdInterfVersion);
    }

    private static String snsLoginUrl(String path, SnsAuthInfo info, Integer relBackFlag, String thirdInterfVersion) {
        return url(path, "snsType", String.valueOf(info.getSnsType()), "snsAppId", info.getAppId(),
                "accessToken", info.getAccessToken(), "code", info.getCode(),
                "loginType", String.valueOf(info.getLoginType()), "relBackFlag", String.valueOf(relBackFlag),
                "version", thirdInterfVersion);
    }

    public static String getSnsRefreshUrl(long uid, String appId, String token) {
        return url("/sns/refresh", "uid", String.valueOf(uid), "token", token);
    }

    public static String getReportUrl(LoginReport report) {
        // Gson writes the report's fields by name, leaving out null ones by default. The JSON goes
        // URL-encoded as the single data value, so the GET URL grows with the report.
        return url("/report/login", "data", new Gson().toJson(report));
    }

    public static String getRecordUrl(ReportRecord record) {
        return url("/report/record", "data", new Gson().toJson(record));
    }

    public static String getLogoutUrl(String yyauth) {
        return url("/logout", "passToken", yyauth);
    }

    public static String getCheckPhoneUrl(String phone) {
        return url("/phone/check", "phone", phone);
    }

    public static String getSmsCodeUrl(String phone, boolean forRegister) {
        return url("/sms/send", "phone", phone, "type", forRegister ? "register" : "login");
    }

    public static String getSmsLoginUrl(String phone, String authCode, String countryCode, int bizId) {
        return url("/sms/login", "phone", phone, "authCode", authCode, "countryCode", countryCode,
                "bizId", String.valueOf(bizId));
    }

    public static String getPhoneRegisterUrl(String phone, String password, String code) {
        return url("/phone/register", "phone", phone, "password", password, "code", code);
    }

    public static String getResetPasswordUrl(String phone, String password, String code) {
        return url("/phone/reset", "phone", phone, "password", password, "code", code);
    }

    /**
     * The JSON "data" form field of a register post.
     */
    public static String buildRegisterData(String accid, int bizId, String token, String phone, String str,
                                           LoginParams loginParams) {
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("accid", accid);
        data.put("bizId", String.valueOf(bizId));
        data.put("token", token);
        data.put("phone", phone);
        data.put("extra", str);
        if (loginParams != null) {
            // Caller-supplied params are added last. A param named like accid or token therefore
            // replaces the value set above, but keeps that key's first position in the
            // LinkedHashMap order.
            data.putAll(loginParams.params);
        }
        return new Gson().toJson(data);
    }

    public static String buildParamsData(LoginParams loginParams) {
        // A null loginParams yields "{}".
        return new Gson().toJson(loginParams == null ? new LinkedHashMap<String, String>() : loginParams.params);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                // Masking with 0xff turns the signed byte into 0..255, so %02x prints exactly two
                // digits; for example, byte -1 prints "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isDigest(String text) {
        // Matches exactly 32 lowercase hex characters, the shape digest returns; an uppercase hex
        // string does not match.
        return text != null && text.matches("[0-9a-f]{32}");
    }

    public static long currentTime() {
        // Integer division drops milliseconds, so calls within the same second return equal
        // values.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A ticket lifetime given in seconds, in currentTime units.
     */
    public static long expireDuration(int expire) {
        // Returns the number unchanged because currentTime is already in seconds; a change to
        // currentTime's unit must change this too.
        return expire;
    }

    /**
     * True when the login record of this account keeps this password (doubly encrypted).
     */
    public static boolean matchesPassword(String account, String password) {
        AccountInfo record = LoginDatabase.findLoginRecord(account);
        if (record == null) {
            // When no record is found under the plain account, looks again under the account
            // Base64-encoded twice.
            record = LoginDatabase.findLoginRecord(encode(encode(account)));
        }
        // A blank stored password or a blank given password never matches, so two empty passwords
        // do not count as equal.
        if (record == null || isBlank(record.password) || isBlank(password)) {
            return false;
        }
        // The given password is first put through recordPassword, so a plain password is
        // double-hashed before comparing, while a digest-shaped one is compared as is.
        return record.password.equals(recordPassword(password));
    }

    /**
     * The form a login record keeps a password in: doubly encrypted, unless it is blank or already in that form.
     */
    public static String recordPassword(String password) {
        // Example: "abc" becomes the MD5 hex of the MD5 hex of "abc". A 32-character lowercase hex
        // input is taken as already encrypted and kept, so a plain password of that shape is not
        // hashed.
        return isBlank(password) || isPasswordEncrypted(password) ? password : encryptPassword(encryptPassword(password));
    }

    public static boolean isPasswordEncrypted(String password) {
        return isDigest(password);
    }

    public static String encryptPassword(String password) {
        return digest(password);
    }

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank, since trim strips leading and trailing characters
        // up to the space.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Base64 (no wrap) of the UTF-8 text.
     */
    public static String encode(String text) {
        try {
            return Base64.encodeToString((text == null ? "" : text).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's version name, "" when unknown.
     */
    public static String getClientVersion() {
        // Any failure, including a null context from LoginConfig or a missing package, gives "",
        // because the catch takes every Exception.
        Context context = LoginConfig.INSTANCE.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
