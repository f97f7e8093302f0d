/*
 * Shared JSON helpers built around one static Gson instance and one JsonParser. Serializing lets
 * exceptions pass through. Every deserializing method logs any Throwable and returns null, so a
 * null result means either a failed parse or a JSON value that maps to null.
 */
package com.yy.ourtimes.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yy.androidlib.util.logging.Logger;

import java.io.InputStreamReader;

/**
 * Json序列化/反序列化工具类
 *
 */
public class GsonHelper {

    private static final String LOG_TAG = "GsonHelper";

    /**
     * One instance is reused across calls; Gson objects hold no per-call state and may be shared
     * between threads.
     */
    private static final Gson gson = new Gson();

    private static final JsonParser jsonParser = new JsonParser();

    private static Gson getGson() {
        return gson;
    }

    public static JsonParser getJsonParser() {
        return jsonParser;
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        T result = null;
        try {
            result = getGson().fromJson(json, cls);
        } catch (Throwable throwable) {
            Logger.error(LOG_TAG, throwable);
        }
        return result;
    }

    /**
     * The TypeToken carries generic type arguments, such as the element type of a List, which a
     * plain Class cannot carry.
     */
    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        T result = null;
        try {
            result = getGson().fromJson(json, typeToken.getType());
        } catch (Throwable throwable) {
            Logger.error(LOG_TAG, throwable);
        }
        return result;
    }

    /**
     * Same as fromJsonType, but starts from an already parsed tree, such as one built with
     * getJsonParser.
     */
    public static <T> T fromJsonElement(JsonElement json, TypeToken<T> typeToken) {
        T result = null;
        try {
            result = getGson().fromJson(json, typeToken.getType());
        } catch (Throwable throwable) {
            Logger.error(LOG_TAG, throwable);
        }
        return result;
    }

    public static <T> T fromReader(InputStreamReader json, Class<T> cls) {
        T result = null;
        try {
            result = getGson().fromJson(json, cls);
        } catch (Throwable throwable) {
            Logger.error(LOG_TAG, throwable);
        }
        return result;
    }
}
