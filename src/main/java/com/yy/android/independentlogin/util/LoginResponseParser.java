/*
 * Turns a reply body into a typed result with Gson. When Gson throws or yields null, it falls back
 * to a blank instance made by the no-arg constructor, so every public parser returns an object.
 * Each public method only picks the target class, except two: register replies also take a
 * caller-given uid as default, and parseServerTime reads one field by hand without building an
 * entity.
 */
package com.yy.android.independentlogin.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.android.independentlogin.entity.CheckResult;
import com.yy.android.independentlogin.entity.GrantResult;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.entity.RegisterResult;
import com.yy.android.independentlogin.entity.SnsLoginEntity;
import com.yy.android.independentlogin.entity.SnsRefreshResult;
import com.yy.android.independentlogin.entity.UserInfoResult;

/**
 * Reads the login server's JSON replies; keys are the entity field names. Never returns null: an
 * unreadable reply gives an entity with an empty result code (-10087 when dispatched).
 */
public class LoginResponseParser {

    private LoginResponseParser() {
    }

    private static <T extends LoginResult> T parse(String body, Class<T> type) {
        T result = null;
        try {
            // A malformed body makes Gson throw JsonSyntaxException, a RuntimeException; an empty
            // body makes it return null. Both cases reach the fallback below.
            result = new Gson().fromJson(body, type);
        } catch (RuntimeException e) {
            // unreadable reply
        }
        if (result == null) {
            try {
                // Needs an accessible no-arg constructor; if the type lacks one, the
                // IllegalStateException thrown here escapes to the caller.
                result = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /**
     * A login reply; read as a LoginEntity, so grant callbacks get the entity.
     */
    public static LoginResult parseLoginResult(String body) {
        return parse(body, LoginEntity.class);
    }

    public static LoginEntity parseLoginEntity(String body) {
        return parse(body, LoginEntity.class);
    }

    public static SnsLoginEntity parseSnsLoginEntity(String body) {
        return parse(body, SnsLoginEntity.class);
    }

    public static SnsRefreshResult parseSnsRefreshResult(String body) {
        return parse(body, SnsRefreshResult.class);
    }

    public static GrantResult parseGrantResult(String body) {
        return parse(body, GrantResult.class);
    }

    public static CheckResult parseCheckResult(String body) {
        return parse(body, CheckResult.class);
    }

    public static UserInfoResult parseUserInfo(String body) {
        return parse(body, UserInfoResult.class);
    }

    public static RegisterResult parseRegisterResult(String body, String uid) {
        RegisterResult result = parse(body, RegisterResult.class);
        // Example: a reply without a uid field, or an unreadable one, still returns the uid the
        // caller passed in; a uid present in the reply wins.
        if (result.uid == null) {
            result.uid = uid;
        }
        return result;
    }

    /**
     * The "serverTime" of a reply, "" when absent.
     */
    public static String parseServerTime(String body) {
        try {
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            // A body that is not a JSON object, or a serverTime that is an object or array, throws
            // inside the try and so also gives "".
            return json.has("serverTime") ? json.get("serverTime").getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
