/*
 * Key/value property pairs and array wrappers around them, each encoded to and decoded from
 * org.json. Every single prop writes a JSONObject with "propKey" and "propVal", and every wrapper
 * writes a JSONArray of those objects. The wire shape is therefore the same for all pairs, and
 * only the reading class decides the field types. Wrappers decode each element through the single
 * prop's JSONObject constructor, which delegates to fromJson. Conversion errors are caught and
 * logged, so a failed decode leaves a partly filled result instead of throwing.
 */
package com.yy.ourtimes.model.live.protocol.json;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyCodec {

    /**
     * A String key with a long value. The fields are public and written directly by the
     * constructors and fromJson.
     */
    public static class StrToU64Prop {

        public String key;
        public long value;

        public StrToU64Prop(String key, long value) {
            this.key = null;

            this.key = key;
            this.value = value;
        }

        /**
         * When object is null or lacks either field, fromJson returns early, so key stays null and
         * value stays 0.
         */
        public StrToU64Prop(JSONObject object) {
            this.key = null;

            fromJson(object);
        }

        /**
         * JSONObject.put with a null value removes that name, so a null key leaves "propKey" out
         * of the output. fromJson would then skip that object entirely.
         */
        public JSONObject toJson() {
            JSONObject action = new JSONObject();
            try {
                action.put("propKey", this.key);
                action.put("propVal", this.value);
            } catch (Exception e) {
                Log.i("YCSDK", "Str2U64Prop::getObject: failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONObject object) {
            try {
                // Both names must be present. An object with only one of them leaves both current
                // fields untouched rather than setting half of the pair.
                if (object == null || !object.has("propKey") || !object.has("propVal"))
                    return;

                // optString turns a non-string value into text, so propKey 7 becomes "7". optLong
                // parses numeric strings, so propVal "12" gives 12, and it gives 0 for values it
                // cannot read.
                this.key = object.optString("propKey");
                this.value = object.optLong("propVal");
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Str2U64Prop: error:" + e);
            }
        }
    }

    public static class StrToU64Props {

        /**
         * items is null until setItems, addItem or fromJson assigns it; toJson and addItem treat
         * null like an empty array.
         */
        public StrToU64Prop[] items;

        public StrToU64Props() {
            this.items = null;
        }

        /**
         * Stores the caller's array itself, so later writes to that array show up here.
         */
        public void setItems(StrToU64Prop[] items) {
            this.items = items;
        }

        /**
         * Ignores null. Otherwise it allocates an array one slot longer and copies every old
         * entry; starting from 2 items, the new array has length 3 with newItem at index 2.
         */
        public void addItem(StrToU64Prop newItem) {
            if (newItem == null) {
                return;
            }

            StrToU64Prop[] oldItems = null;
            int oldLen = this.items != null ? this.items.length : 0;
            oldItems = this.items;

            this.items = new StrToU64Prop[oldLen + 1];
            for (int i = 0; i < oldLen; i++) {
                this.items[i] = oldItems[i];
            }
            this.items[oldLen] = newItem;
        }

        /**
         * Null entries are skipped, so items [a, null, b] produce a two-element array and
         * positions do not survive a round trip.
         */
        public JSONArray toJson() {
            JSONArray action = new JSONArray();
            try {
                int len = items != null ? items.length : 0;
                for (int i = 0; i < len; i++) {
                    StrToU64Prop value = items[i];
                    if (value != null) {
                        action.put(action.length(), value.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Str2U64Prop_t::getObject: failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONArray array) {
            try {
                if (array == null) {
                    // A null array clears items instead of keeping the previous contents.
                    this.items = null;
                    return;
                }

                int len = array.length();
                // items is replaced before any element is decoded, so the old contents are gone
                // even if decoding fails.
                this.items = new StrToU64Prop[len];

                for (int i = 0; i < len; i++) {
                    // The cast throws ClassCastException for any element that is not a JSONObject,
                    // including JSON null. The catch then ends the loop, so [obj, 5, obj] yields
                    // items of length 3 with only index 0 set.
                    JSONObject object = (JSONObject) array.opt(i);
                    this.items[i] = new StrToU64Prop(object);
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Str2U64Prop_t: error:" + e);
            }
        }
    }

    /**
     * Same layout as StrToU64Prop with a String value; both fields start null.
     */
    public static class StrToStrProp {

        public String key;
        public String value;

        public StrToStrProp(String key, String value) {
            this.key = null;
            this.value = null;

            this.key = key;
            this.value = value;
        }

        /**
         * Missing or partial input leaves both key and value null.
         */
        public StrToStrProp(JSONObject object) {
            this.key = null;
            this.value = null;

            fromJson(object);
        }

        public JSONObject toJson() {
            JSONObject action = new JSONObject();
            try {
                // Either field being null drops that name from the object, which makes fromJson
                // skip the object when it is read back.
                action.put("propKey", this.key);
                action.put("propVal", this.value);
            } catch (Exception e) {
                Log.i("YCSDK", "Package Str2StrProp prop failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONObject object) {
            try {
                if (object == null || !object.has("propKey") || !object.has("propVal"))
                    return;

                // Both sides go through optString, so numbers or booleans on the wire are read
                // back as their text form.
                this.key = object.optString("propKey");
                this.value = object.optString("propVal");
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Str2StrProp: error:" + e);
            }
        }
    }

    public static class StrToStrProps {

        public StrToStrProp[] items;

        public StrToStrProps() {
            this.items = null;
        }

        /**
         * Decodes at once. A null array leaves items null, and a failure partway leaves later
         * slots null.
         */
        public StrToStrProps(JSONArray array) {
            fromJson(array);
        }

        public void setItems(StrToStrProp[] items) {
            this.items = items;
        }

        /**
         * Each call copies every existing entry into a new array one longer, so adding n items one
         * at a time copies about n²/2 references in total.
         */
        public void addItem(StrToStrProp newItem) {
            if (newItem == null) {
                return;
            }

            StrToStrProp[] oldItems = null;
            int oldLen = this.items != null ? this.items.length : 0;
            oldItems = this.items;

            this.items = new StrToStrProp[oldLen + 1];
            for (int i = 0; i < oldLen; i++) {
                this.items[i] = oldItems[i];
            }
            this.items[oldLen] = newItem;
        }

        /**
         * Only non-null entries are written, so the JSON array can be shorter than items.
         */
        public JSONArray toJson() {
            JSONArray action = new JSONArray();
            try {
                int len = items != null ? items.length : 0;
                for (int i = 0; i < len; i++) {
                    StrToStrProp value = items[i];
                    if (value == null)
                        continue;
                    action.put(action.length(), value.toJson());
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Str2StrProps_t::getObject: failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONArray array) {
            try {
                if (array == null) {
                    this.items = null;
                    return;
                }

                int len = array.length();
                this.items = new StrToStrProp[len];

                for (int i = 0; i < len; i++) {
                    // A non-object element stops decoding here, and the remaining slots stay null.
                    JSONObject object = (JSONObject) array.opt(i);
                    this.items[i] = new StrToStrProp(object);
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Str2StrProp: error:" + e);
            }
        }
    }

    /**
     * A String key with an int value. A null key leaves "propKey" out of toJson's output, just as
     * in the other String-keyed pairs.
     */
    public static class StrToU32Prop {

        public String key;
        public int value;

        public StrToU32Prop(String key, int value) {
            this.key = null;

            this.key = key;
            this.value = value;
        }

        /**
         * Without both names in object, key stays null and value stays 0.
         */
        public StrToU32Prop(JSONObject object) {
            this.key = null;

            fromJson(object);
        }

        public JSONObject toJson() {
            JSONObject action = new JSONObject();
            try {
                action.put("propKey", this.key);
                action.put("propVal", this.value);
            } catch (Exception e) {
            }
            return action;
        }

        public void fromJson(JSONObject object) {
            try {
                if (object == null || !object.has("propKey") || !object.has("propVal"))
                    return;

                this.key = object.optString("propKey");
                // optInt narrows a fractional propVal, so 3.9 is read as 3. A value it cannot read
                // gives 0.
                this.value = object.optInt("propVal");
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Str2U32Prop: error:" + e);
            }
        }
    }

    public static class StrToU32Props {

        public StrToU32Prop[] items;

        public StrToU32Props() {
            this.items = null;
        }

        /**
         * Delegates to fromJson; a null array leaves items null.
         */
        public StrToU32Props(JSONArray array) {
            fromJson(array);
        }

        public void setItems(StrToU32Prop[] items) {
            this.items = items;
        }

        /**
         * Null is ignored; otherwise the array grows by exactly one slot per call.
         */
        public void addItem(StrToU32Prop newItem) {
            if (newItem == null) {
                return;
            }

            StrToU32Prop[] oldItems = null;
            int oldLen = this.items != null ? this.items.length : 0;
            oldItems = this.items;

            this.items = new StrToU32Prop[oldLen + 1];
            for (int i = 0; i < oldLen; i++) {
                this.items[i] = oldItems[i];
            }
            this.items[oldLen] = newItem;
        }

        /**
         * Null entries are left out of the output.
         */
        public JSONArray toJson() {
            JSONArray action = new JSONArray();
            try {
                int len = items != null ? items.length : 0;
                for (int i = 0; i < len; i++) {
                    StrToU32Prop value = items[i];
                    if (value != null) {
                        action.put(action.length(), value.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Str2U32Prop_t::getObject: failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONArray array) {
            try {
                if (array == null) {
                    this.items = null;
                    return;
                }

                int len = array.length();
                this.items = new StrToU32Prop[len];

                for (int i = 0; i < len; i++) {
                    // Each element goes through the StrToU32Prop JSONObject constructor, so a
                    // partial object still fills its slot with a null key and a 0 value.
                    JSONObject object = (JSONObject) array.opt(i);
                    this.items[i] = new StrToU32Prop(object);
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Str2U32Props_t: error:" + e);
            }
        }
    }

    /**
     * An int key with an int value; both start at 0 before any decoding.
     */
    public static class IntToIntProp {

        public int key;
        public int value;

        public IntToIntProp(int key, int value) {
            this.key = 0;
            this.value = 0;

            this.key = key;
            this.value = value;
        }

        /**
         * A null or partial object leaves both fields at 0.
         */
        public IntToIntProp(JSONObject object) {
            this.key = 0;
            this.value = 0;
            fromJson(object);
        }

        public JSONObject toJson() {
            JSONObject action = new JSONObject();
            try {
                // Both fields are primitives, so both names are always written, unlike the
                // String-keyed pairs.
                action.put("propKey", this.key);
                action.put("propVal", this.value);
            } catch (Exception e) {
                Log.i("YCSDK", "Package int2int prop failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONObject object) {
            try {
                if (object == null || !object.has("propKey") || !object.has("propVal"))
                    return;

                // optInt gives 0 for an unreadable key, so a propKey of "x" decodes as 0, the same
                // as a real key 0.
                this.key = object.optInt("propKey");
                this.value = object.optInt("propVal");
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal int2int: error:" + e);
            }
        }

    }

    public static class IntToIntProps {

        public IntToIntProp[] items;

        public IntToIntProps() {
            this.items = null;
        }

        /**
         * Decodes at once through fromJson; items stays null when array is null.
         */
        public IntToIntProps(JSONArray array) {
            fromJson(array);
        }

        public void setItems(IntToIntProp[] items) {
            this.items = items;
        }

        /**
         * Null is ignored; otherwise the old entries are copied into an array one slot longer,
         * with newItem last.
         */
        public void addItem(IntToIntProp newItem) {
            if (newItem == null) {
                return;
            }

            IntToIntProp[] oldItems = null;
            int oldLen = this.items != null ? this.items.length : 0;
            oldItems = this.items;

            this.items = new IntToIntProp[oldLen + 1];
            for (int i = 0; i < oldLen; i++) {
                this.items[i] = oldItems[i];
            }
            this.items[oldLen] = newItem;
        }

        /**
         * Skipping null entries means the output length can be less than items.length.
         */
        public JSONArray toJson() {
            JSONArray action = new JSONArray();
            try {
                int len = items != null ? items.length : 0;
                for (int i = 0; i < len; i++) {
                    IntToIntProp value = items[i];
                    if (value != null) {
                        action.put(action.length(), value.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Int2IntProps_t::getObject: failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONArray array) {
            try {
                if (array == null) {
                    this.items = null;
                    return;
                }

                int len = array.length();
                this.items = new IntToIntProp[len];

                for (int i = 0; i < len; i++) {
                    // A non-object element throws here; the catch leaves the rest of items null.
                    JSONObject object = (JSONObject) array.opt(i);
                    this.items[i] = new IntToIntProp(object);
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Int2IntProps_t: error:" + e);
            }
        }
    }

    /**
     * An int key with a String value; value starts null.
     */
    public static class IntToStrProp {

        public int key;
        public String value;

        public IntToStrProp(int key, String value) {
            this.key = 0;
            this.value = null;

            this.key = key;
            this.value = value;
        }

        /**
         * A null or partial object leaves key 0 and value null.
         */
        public IntToStrProp(JSONObject object) {
            this.key = 0;
            this.value = null;

            fromJson(object);
        }

        public JSONObject toJson() {
            JSONObject action = new JSONObject();
            try {
                // The int key is always written, but a null value removes "propVal" from the
                // object, and fromJson then skips it on the way back.
                action.put("propKey", this.key);
                action.put("propVal", this.value);
            } catch (Exception e) {
                Log.i("YCSDK", "Package int2str prop failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONObject object) {
            try {
                if (object == null || !object.has("propKey") || !object.has("propVal"))
                    return;

                this.key = object.optInt("propKey");
                // The key is read through optInt and the value through optString, so a propVal of
                // 5 comes back as "5".
                this.value = object.optString("propVal");
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal int2str: error:" + e);
            }
        }

    }

    public static class IntToStrProps {

        public IntToStrProp[] items;

        public IntToStrProps() {
            this.items = null;
        }

        /**
         * Delegates to fromJson; a null array leaves items null.
         */
        public IntToStrProps(JSONArray array) {
            fromJson(array);
        }

        public void setItems(IntToStrProp[] items) {
            this.items = items;
        }

        /**
         * Ignores null and appends newItem at index oldLen of a new array.
         */
        public void addItem(IntToStrProp newItem) {
            if (newItem == null) {
                return;
            }

            IntToStrProp[] oldItems = null;
            int oldLen = this.items != null ? this.items.length : 0;
            oldItems = this.items;

            this.items = new IntToStrProp[oldLen + 1];
            for (int i = 0; i < oldLen; i++) {
                this.items[i] = oldItems[i];
            }
            this.items[oldLen] = newItem;
        }

        /**
         * Null entries are skipped, so indexes shift in the output.
         */
        public JSONArray toJson() {
            JSONArray action = new JSONArray();
            try {
                int len = items != null ? items.length : 0;
                for (int i = 0; i < len; i++) {
                    IntToStrProp value = items[i];
                    if (value != null) {
                        action.put(action.length(), value.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Int2StrProps_t::getObject: failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONArray array) {
            try {
                if (array == null) {
                    this.items = null;
                    return;
                }

                int len = array.length();
                this.items = new IntToStrProp[len];

                for (int i = 0; i < len; i++) {
                    // A non-object element ends decoding, leaving that slot and all later ones
                    // null.
                    JSONObject object = (JSONObject) array.opt(i);
                    this.items[i] = new IntToStrProp(object);
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Int2StrProps_t: error:" + e);
            }
        }
    }

    /**
     * A long key with an int value; both start at 0.
     */
    public static class LongToIntProp {

        public long key;
        public int value;

        public LongToIntProp(long key, int value) {
            this.key = 0L;
            this.value = 0;

            this.key = key;
            this.value = value;
        }

        /**
         * Decoding a null or partial object leaves key 0L and value 0.
         */
        public LongToIntProp(JSONObject object) {
            this.key = 0L;
            this.value = 0;

            fromJson(object);
        }

        public JSONObject toJson() {
            JSONObject action = new JSONObject();
            try {
                // Both fields are primitives, so "propKey" and "propVal" are always present in the
                // output.
                action.put("propKey", this.key);
                action.put("propVal", this.value);
            } catch (Exception e) {
                Log.i("YCSDK", "Package Long2IntProp prop failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONObject object) {
            try {
                if (object == null || !object.has("propKey") || !object.has("propVal"))
                    return;

                // optLong keeps keys beyond int range, so propKey 5000000000 stays 5000000000,
                // while the value is narrowed through optInt.
                this.key = object.optLong("propKey");
                this.value = object.optInt("propVal");
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Long2IntProp: error:" + e);
            }
        }
    }

    public static class LongToIntProps {

        public LongToIntProp[] items;

        public LongToIntProps() {
            this.items = null;
        }

        /**
         * Delegates to fromJson, which replaces items or sets it to null.
         */
        public LongToIntProps(JSONArray array) {
            fromJson(array);
        }

        public void setItems(LongToIntProp[] items) {
            this.items = items;
        }

        /**
         * Null is ignored; otherwise every old entry is copied into an array one slot longer.
         */
        public void addItem(LongToIntProp newItem) {
            if (newItem == null) {
                return;
            }

            LongToIntProp[] oldItems = null;
            int oldLen = this.items != null ? this.items.length : 0;
            oldItems = this.items;

            this.items = new LongToIntProp[oldLen + 1];
            for (int i = 0; i < oldLen; i++) {
                this.items[i] = oldItems[i];
            }
            this.items[oldLen] = newItem;
        }

        /**
         * Only non-null entries reach the JSON array.
         */
        public JSONArray toJson() {
            JSONArray action = new JSONArray();
            try {
                int len = items != null ? items.length : 0;
                for (int i = 0; i < len; i++) {
                    LongToIntProp value = items[i];
                    if (value != null) {
                        action.put(action.length(), value.toJson());
                    }
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Long2IntProps_t::getObject: failed:" + e);
            }
            return action;
        }

        public void fromJson(JSONArray array) {
            try {
                if (array == null) {
                    this.items = null;
                    return;
                }

                int len = array.length();
                this.items = new LongToIntProp[len];

                for (int i = 0; i < len; i++) {
                    // A non-object element throws ClassCastException here, and the catch leaves
                    // the remaining slots null.
                    JSONObject object = (JSONObject) array.opt(i);
                    this.items[i] = new LongToIntProp(object);
                }
            } catch (Exception e) {
                Log.i("YCSDK", "Unmarshal Long2IntProps_t: error:" + e);
            }
        }
    }

}
