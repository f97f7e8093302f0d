/*
 * Wraps a SharedPreferences file with typed get and put helpers, and groups static accessors for
 * several named files. These are a fixed anonymous-login file, per-uid user and contact files
 * keyed by the uid from LoginSessionManager, and a sensitive-word file. Each static accessor opens
 * its file and builds a new wrapper on every call, so nothing is cached here, and a uid change
 * takes effect on the next call. Every put goes through edit().apply().
 */
package com.yy.ourtimes.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.util.DateHelper;

public class PrefsWrapper {

    /**
     * Accessors for the "AnonymousLogin" file, whose name does not include a uid, so all users
     * share it.
     */
    public static class LoginPrefs{

        /**
         * Reopened on each call, but Android returns the same SharedPreferences object for a given
         * name within a process, so every wrapper sees one shared state.
         */
        private static SharedPreferences getPrefs(Context ctx){
            return ctx.getSharedPreferences("AnonymousLogin", Context.MODE_PRIVATE);
        }

        public static void setFirstInstalled(Context ctx, boolean isFirst){
            new PrefsWrapper(getPrefs(ctx)).putBoolean(ctx, "is_first_installed", isFirst);
        }

        /**
         * Defaults to true, so a fresh install reads as first installed until false is stored.
         */
        public static boolean isFirstInstalled(Context ctx){
            PrefsWrapper prefsWrapper = new PrefsWrapper(getPrefs(ctx));
            return prefsWrapper.getBoolean(ctx, "is_first_installed", true);
        }

        public static void setToken(Context ctx, String token){
            new PrefsWrapper(getPrefs(ctx)).putString(ctx, "token", token);
        }

        public static String getToken(Context ctx){
            return new PrefsWrapper(getPrefs(ctx)).getString(ctx, "token");
        }

        public static void setLastLoginDate(Context ctx, long date){
            new PrefsWrapper(getPrefs(ctx)).putLong(ctx, "last_login_date", date);
        }

        /**
         * Returns 0 when nothing is stored; LoginStore treats 0 or less as not loaded.
         */
        public static long getLastLoginDate(Context ctx){
            return new PrefsWrapper(getPrefs(ctx)).getLong(ctx, "last_login_date", 0);
        }

        public static void setUid(Context ctx, long uid){
            new PrefsWrapper(getPrefs(ctx)).putLong(ctx, "uid", uid);
        }

        public static long getUid(Context ctx){
            return new PrefsWrapper(getPrefs(ctx)).getLong(ctx, "uid", 0);
        }
    }

    /**
     * Never reassigned after construction, so a wrapper reads and writes only the file it was
     * built on.
     */
    private SharedPreferences prefs;

    public PrefsWrapper(SharedPreferences pres) {
        this.prefs = pres;
    }

    /**
     * A missing key gives the empty string rather than null.
     */
    public String getString(Context ctx, String key) {
        return getString(ctx, key, "");
    }

    public String getString(Context ctx, String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once and queues the disk write, so readers of the
     * same file in this process see the new value immediately.
     */
    public void putString(Context ctx, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context ctx, String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(Context ctx, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(Context ctx, String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(Context ctx, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Although private, LoginPrefs and SensitiveWordPrefs can call this, because nested classes
     * share access to the outer class's private members.
     */
    private long getLong(Context ctx, String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    private void putLong(Context ctx, String key, long val) {
        prefs.edit().putLong(key, val).apply();
    }

    /**
     * Key names shared by the accessors below. LOGIN_USER_SOURCE is stored under "USER_SOURCE", so
     * renaming a constant leaves stored data intact, but changing its value leaves existing
     * entries unread.
     */
    public interface PrefKeys {

        String IS_CONTACTS_UPLOADED = "IS_CONTACTS_UPLOADED";
        String CONTACT_PERMISSION_DENIED = "CONTACT_PERMISSION_DENIED";
        String IS_WEIBO_FANS_UPLOADED = "IS_WEIBO_FANS_UPLOADED";
        String LOGIN_USER_SOURCE = "USER_SOURCE";
        String LAST_FANS_RANK = "LAST_FANS_RANK";
        String SENSITIVE_WORDS = "SENSITIVE_WORDS";
        String SENSITIVE_WORDS_LAST_LOAD_TIME = "SENSITIVE_WORDS_LAST_LOAD_TIME";
    }


    /**
     * Accessors for the file "user_login_<uid>". While LoginSessionManager reports uid 0, they all
     * read and write "user_login_0".
     */
    public static class UserPrefs {

        private static SharedPreferences getPrefs(Context ctx) {
            return ctx.getSharedPreferences("user_login_" + LoginSessionManager.getInstance().getUid(), Context.MODE_PRIVATE);
        }

        public static void setWeiboFansUploaded(Context ctx, boolean flag) {
            new PrefsWrapper(getPrefs(ctx)).putBoolean(ctx, PrefKeys.IS_WEIBO_FANS_UPLOADED, flag);
        }

        public static boolean isWeiboFansUploaded(Context ctx) {
            return new PrefsWrapper(getPrefs(ctx)).getBoolean(ctx, PrefKeys.IS_WEIBO_FANS_UPLOADED, false);
        }

        public static void setUserSource(Context ctx, int source) {
            new PrefsWrapper(getPrefs(ctx)).putInt(ctx, PrefKeys.LOGIN_USER_SOURCE, source);
        }

        /**
         * Returns -1 when nothing has been stored.
         */
        public static int getUserSource(Context ctx) {
            return new PrefsWrapper(getPrefs(ctx)).getInt(ctx, PrefKeys.LOGIN_USER_SOURCE, -1);
        }

        public static void setLastFansRank(Context ctx, String rank) {
            new PrefsWrapper(getPrefs(ctx)).putString(ctx, PrefKeys.LAST_FANS_RANK, rank);
        }

        public static String getLastFansRank(Context ctx) {
            return new PrefsWrapper(getPrefs(ctx)).getString(ctx, PrefKeys.LAST_FANS_RANK);
        }

        public static void setRookieGiftStatus(Context context, int status) {
            new PrefsWrapper(getPrefs(context)).putInt(context, "received_rookie_gift_status", status);
        }

        /**
         * Returns 0 when nothing has been stored.
         */
        public static int getRookieGiftStatus(Context context) {
            return new PrefsWrapper(getPrefs(context)).getInt(context, "received_rookie_gift_status", 0);
        }

        public static void setReceivedRookieGiftJson(Context context, String json) {
            new PrefsWrapper(getPrefs(context)).putString(context, "ReceivedRookieGiftJson", json);
        }

        public static String getReceivedRookieGiftJson(Context context) {
            return new PrefsWrapper(getPrefs(context)).getString(context, "ReceivedRookieGiftJson");
        }

        public static void setHasAutoShowGiftBoard(Context context, boolean flag) {
            new PrefsWrapper(getPrefs(context)).putBoolean(context, "HasAutoShowGiftBoard", flag);
        }

        /**
         * Defaults to false, so a new uid's file reports the board as not yet auto-shown.
         */
        public static boolean hasAutoShowGiftBoard(Context context) {
            return new PrefsWrapper(getPrefs(context)).getBoolean(context, "HasAutoShowGiftBoard", false);
        }

        public static void setHasHighlightRookieGift(Context ctx, boolean isFirst) {
            new PrefsWrapper(getPrefs(ctx)).putBoolean(ctx, "HasHighlightRookieGift", isFirst);
        }

        public static boolean hasHighlightRookieGift(Context context) {
            return new PrefsWrapper(getPrefs(context)).getBoolean(context, "HasHighlightRookieGift", false);
        }

        /**
         * Nothing here stores true: the flag reads as true by default until this method turns it
         * off.
         */
        public static void clearFirstTimeSendRookieGift(Context context){
            new PrefsWrapper(getPrefs(context)).putBoolean(context, "IsFirstTimeSendRookieGift", false);
        }

        public static boolean isFirstTimeSendRookieGift(Context context){
            return new PrefsWrapper(getPrefs(context)).getBoolean(context, "IsFirstTimeSendRookieGift", true);
        }

        public static void clearFirstTimeReceiveRookieGift(Context context){
            new PrefsWrapper(getPrefs(context)).putBoolean(context, "IsFirstTimeReceiveRookieGift", false);
        }

        public static boolean isFirstTimeReceiveRookieGift(Context context){
            return new PrefsWrapper(getPrefs(context)).getBoolean(context, "IsFirstTimeReceiveRookieGift", true);
        }

        /**
         * The key includes the value of DateHelper.getTodayStartMillis(), so each distinct value
         * gets its own entry. A read made under a different value finds nothing and returns "",
         * and earlier keys stay in the file.
         */
        public static void setWatchedLiveId(Context context, String liveId){
            new PrefsWrapper(getPrefs(context)).putString(context, "WatchedLiveId_" + DateHelper.getTodayStartMillis(), liveId);
        }

        public static String getWatchedLiveId(Context context){
            return new PrefsWrapper(getPrefs(context)).getString(context, "WatchedLiveId_" + DateHelper.getTodayStartMillis());
        }


        public static void setSelectedTopics(Context context,String topicid){
            new PrefsWrapper(getPrefs(context)).putString(context, "SelectedTopics", topicid);
        }

        public static String getSelectedTopics(Context context){
            return new PrefsWrapper(getPrefs(context)).getString(context,"SelectedTopics");
        }
    }

    /**
     * Accessors for the fixed "SensitiveWords" file, which all uids share; the word list, its
     * version string and the last load time are kept under separate keys.
     */
    public static class SensitiveWordPrefs {
        private static SharedPreferences getPrefs(Context ctx) {
            return ctx.getSharedPreferences("SensitiveWords", Context.MODE_PRIVATE);
        }

        public static void setVersion(Context ctx, String version) {
            new PrefsWrapper(getPrefs(ctx)).putString(ctx, "SensitiveWordVersion", version);
        }

        public static String getVersion(Context ctx) {
            return new PrefsWrapper(getPrefs(ctx)).getString(ctx, "SensitiveWordVersion");
        }

        public static void setSensitiveWords(Context ctx, String sensitiveWords) {
            new PrefsWrapper(getPrefs(ctx)).putString(ctx, PrefKeys.SENSITIVE_WORDS, sensitiveWords);
        }

        public static String getSensitiveWords(Context ctx) {
            return new PrefsWrapper(getPrefs(ctx)).getString(ctx, PrefKeys.SENSITIVE_WORDS);
        }

        /**
         * Returns 0 until setLastLoadTime stores a value.
         */
        public static long getLastLoadTime(Context ctx) {
            return new PrefsWrapper(getPrefs(ctx)).getLong(ctx, PrefKeys.SENSITIVE_WORDS_LAST_LOAD_TIME, 0);
        }

        public static void setLastLoadTime(Context ctx, long time) {
            new PrefsWrapper(getPrefs(ctx)).putLong(ctx, PrefKeys.SENSITIVE_WORDS_LAST_LOAD_TIME, time);
        }
    }

    /**
     * Accessors for the file "Contact_<uid>", built from the uid current at each call; getPrefs is
     * public, so other code can open the same file directly.
     */
    public static class ContactPrefs{
        public static SharedPreferences getPrefs(Context ctx){
            return ctx.getSharedPreferences("Contact_" + LoginSessionManager.getInstance().getUid(), Context.MODE_PRIVATE);
        }

        public static boolean isContactsUploaded(Context context){
            return new PrefsWrapper(getPrefs(context)).getBoolean(context, PrefKeys.IS_CONTACTS_UPLOADED, false);
        }

        public static void setContactsUploaded(Context context, boolean isUploaded){
            new PrefsWrapper(getPrefs(context)).putBoolean(context, PrefKeys.IS_CONTACTS_UPLOADED, isUploaded);
        }

        public static boolean isContactPermissionDenied(Context context){
            return new PrefsWrapper(getPrefs(context)).getBoolean(context, PrefKeys.CONTACT_PERMISSION_DENIED, false);
        }

        public static void setContactPermissionDenied(Context context, boolean isDenied){
            new PrefsWrapper(getPrefs(context)).putBoolean(context, PrefKeys.CONTACT_PERMISSION_DENIED, isDenied);
        }
    }
}
