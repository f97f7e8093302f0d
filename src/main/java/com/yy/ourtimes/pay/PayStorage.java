/*
 * Saves objects as JSON strings in app preferences and reads them back through GsonHelper. Each
 * value is keyed either by a class name or by a caller-supplied key.
 */
package com.yy.ourtimes.pay;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.GsonHelper;

public class PayStorage {

    public static void save(Context context, Object object){
        if (object != null){
            String value = GsonHelper.toJson(object);
            // The key is the runtime class name, so an instance of a subclass is stored under the
            // subclass name and must be loaded with that same class.
            String key = object.getClass().getName();
            AppPreferences.setStringPreference(context, value, key);
        }
    }

    /**
     * Unlike save, this method has no null check on the object.
     */
    public static void saveNamed(Context context, Object object, String key){
        String value = GsonHelper.toJson(object);
        AppPreferences.setStringPreference(context, value, key);
    }

    public static <T> T load(Context context, Class<T> clz){
        String key = clz.getName();
        String value = AppPreferences.getStringPreference(context, key);
        T object = GsonHelper.fromJson(value, clz);
        return object;
    }

    /**
     * Takes a TypeToken for generic types such as lists, where a plain Class would lose the type
     * arguments.
     */
    public static <T> T loadToken(Context context, TypeToken<T> token, String key){
        String value = AppPreferences.getStringPreference(context, key);
        T object = GsonHelper.fromJsonType(value, token);
        return object;
    }
}
