/*
 * Turns a skin JSON string into a SkinPackage. The root must be a JSON object whose keys are
 * numeric skin ids. Only the first entry is used: its value is deserialized through GsonHelper,
 * and its key becomes skinId.
 */
package com.yy.ourtimes.model.theme;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.SkinPackage;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.TextHelper;

import java.util.Iterator;
import java.util.Map;

/**
 * 专门处理解析主题皮肤包信息
 *
 */
public class ThemeSkinParser {
    private static final String TAG = "ThemeSkinParser";

    public static SkinPackage parse(String json) {
        SkinPackage skinInfo = null;
        JsonParser parser = new JsonParser();
        // A null or empty string returns null before any parsing is attempted.
        if (TextHelper.isEmpty(json)) {
            return null;
        }
        JsonElement element = parser.parse(json);
        // Gson throws IllegalStateException here if the root is an array or a primitive rather
        // than an object.
        JsonObject object = element.getAsJsonObject();

        Iterator<Map.Entry<String, JsonElement>> iterator = object.entrySet().iterator();
        // An empty object skips this block and returns null; any entries after the first are
        // ignored.
        if (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            skinInfo = GsonHelper.fromJson(entry.getValue().toString(), SkinPackage.class);
            // skinId is set only when a config was deserialized. For example, key "12" gives
            // skinId 12, while a non-numeric key makes Integer.valueOf throw NumberFormatException
            // to the caller.
            if (skinInfo != null && skinInfo.config != null)
                skinInfo.skinId = Integer.valueOf(entry.getKey());
            Logger.info(TAG, "skinInfo is----->" + skinInfo);
        }
        return skinInfo;
    }
}
