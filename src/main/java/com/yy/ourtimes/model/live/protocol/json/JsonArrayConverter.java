/*
 * Converts between int or long Java arrays and org.json JSONArray. A null Java array becomes an
 * empty JSONArray, while a null JSONArray becomes a null Java array. Conversion errors are logged
 * and whatever was filled so far is returned.
 */
package com.yy.ourtimes.model.live.protocol.json;

import android.util.Log;

import org.json.JSONArray;

public class JsonArrayConverter {

    public static JSONArray toJsonArray(int[] array) {
        JSONArray action = new JSONArray();
        int len = array != null ? array.length : 0;
        try {
            for (int i = 0; i < len; i++) {
                // put at index action.length() always writes the next free slot, so this appends;
                // for example, [3, 5] fills indexes 0 and 1.
                action.put(action.length(), array[i]);
            }
        } catch (Exception e) {
            Log.i("WW", "Convert from int array to json array failed: " + e);
        }
        return action;
    }

    public static int[] toIntArray(JSONArray array) {
        int[] action = null;
        if (array != null) {
            action = new int[array.length()];
            try {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    // optInt gives 0 for an entry it cannot read as a number, so ["a", 2] becomes
                    // [0, 2]. A numeric string such as "4" still gives 4.
                    action[i] = array.optInt(i);
                }
            } catch (Exception e) {
                Log.i("WW", "Convert from json array to int array failed: " + e);
            }
        }
        return action;
    }

    public static JSONArray toJsonArray(long[] array) {
        JSONArray action = new JSONArray();
        int len = array != null ? array.length : 0;
        try {
            for (int i = 0; i < len; i++) {
                // The long overload of put keeps values beyond int range unchanged.
                action.put(action.length(), array[i]);
            }
        } catch (Exception e) {
            Log.i("WW", "Convert from long array to json array failed: " + e);
        }
        return action;
    }

    public static long[] toLongArray(JSONArray array) {
        long[] action = null;
        if (array != null) {
            action = new long[array.length()];
            try {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    // optLong gives 0 for unreadable entries, as optInt does in toIntArray.
                    action[i] = array.optLong(i);
                }
            } catch (Exception e) {
                Log.i("WW", "Convert from json array to long array failed: " + e);
            }
        }
        return action;
    }

}
