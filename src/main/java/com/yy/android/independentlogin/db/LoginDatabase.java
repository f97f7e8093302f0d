/*
 * Stores and reads the login SDK's objects as Gson JSON strings in one SharedPreferences file,
 * with one key prefix per kind so reports, records and account entries never collide. Each save
 * replaces the entry under its key, each find returns null when nothing is stored, and each paired
 * method name does the same thing as its partner.
 */
package com.yy.android.independentlogin.db;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.yy.android.independentlogin.LoginConfig;
import com.yy.android.independentlogin.entity.AccountInfo;
import com.yy.android.independentlogin.report.LoginReport;
import com.yy.android.independentlogin.report.ReportRecord;

/**
 * The login SDK's local store (one SharedPreferences file, values as JSON): failure reports,
 * timing records and login records.
 */
public class LoginDatabase {

    private static final String REPORT = "report_";
    private static final String RECORD = "record_";
    private static final String ACCOUNT = "account_";

    private LoginDatabase() {
    }

    private static SharedPreferences prefs() {
        // Mode 0 keeps the file private to the app; before LoginConfig.init the context is null
        // and this throws NullPointerException.
        return LoginConfig.INSTANCE.getContext().getSharedPreferences("LoginDatabase", 0);
    }

    private static void put(String key, Object value) {
        // apply writes to disk in the background, so prefs() sees the new value at once even
        // though it may not be persisted yet.
        prefs().edit().putString(key, new Gson().toJson(value)).apply();
    }

    private static <T> T get(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public static void saveReport(LoginReport report) {
        put(REPORT + report.getKey(), report);
    }

    public static void saveLoginReport(LoginReport report) {
        saveReport(report);
    }

    public static ReportRecord findRecord(String key) {
        return get(RECORD + key, ReportRecord.class);
    }

    public static void saveRecord(ReportRecord record) {
        put(RECORD + record.getKey(), record);
    }

    public static void saveReportRecord(ReportRecord record) {
        saveRecord(record);
    }

    public static void saveLoginRecord(AccountInfo info) {
        put(ACCOUNT + info.account, info);
    }

    public static void save(AccountInfo info) {
        saveLoginRecord(info);
    }

    public static AccountInfo findLoginRecord(String account) {
        return get(ACCOUNT + account, AccountInfo.class);
    }

    public static void clear() {
        // Removes entries of every prefix, not just one kind.
        prefs().edit().clear().apply();
    }
}
