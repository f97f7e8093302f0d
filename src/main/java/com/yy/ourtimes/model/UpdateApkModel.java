/*
 * Drives app updates through AppUpdateService. initUpdate builds the service config from the app
 * version and market channel, and queryUpdate reports the query outcome to VersionUpdateCallback
 * observers. startDownload hands the service a DownloadListener, which calls installApk once the
 * status callback reports success. Separately, checkForceUpdate runs a background thread that
 * fetches a signed version list and sets needForceUpdate when the current version is on it.
 * DownloadListener reads that shared flag: when it is true, progress and results go to the
 * ForceUpdateProgress callback; otherwise progress goes to a ProgressNotification.
 */
package com.yy.ourtimes.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yy.androidlib.di.AfterInject;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.callback.UpdateApkCallback.ForceUpdateProgress;
import com.yy.ourtimes.model.callback.UpdateApkCallback.NeedForceUpdate;
import com.yy.ourtimes.model.callback.UpdateApkCallback.VersionUpdateCallback;
import com.yy.ourtimes.model.http.ApiRequest;
import com.yy.ourtimes.util.AppInfoUtil;
import com.yy.ourtimes.util.DeviceUtil2;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.widget.ProgressNotification;
import com.yy.yyappupdate.AppUpdateService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class UpdateApkModel extends LiveModelBase {

    private static final String TAG = "UpDateApkModel";

    /**
     * Internal result codes that ApkQueryResultListener passes to dispatchResult; they never leave
     * this class.
     */
    private static final int RESULT_SUCCESS = 0;

    private static final int RESULT_ERROR = 1;

    private static final int RESULT_NO_NEED = 2;

    @InjectBean
    private Context context;

    /**
     * Created lazily on the first progress tick of a non-forced download and cleared when the
     * download status arrives, so each download gets its own notification.
     */
    private ProgressNotification loadingDialog;

    /**
     * Only ForceUpdateCheckThread writes this, and DownloadListener reads it; it stays false until
     * that thread has run.
     */
    private boolean needForceUpdate;

    /**
     * Set by startUpdate, with any -SNAPSHOT suffix removed in non-release builds, and overwritten
     * by ForceUpdateCheckThread with the full version name.
     */
    private String currentVersion;

    /**
     * Filled by ApkQueryResultListener on a 200 result just before dispatchResult reads it.
     */
    private String apkUrl;

    /**
     * Held weakly so the model does not keep the force-update UI alive. setForceUpdateProgress
     * must run before a forced download reports anything, because this field is dereferenced
     * directly.
     */
    private WeakReference<ForceUpdateProgress> progressCallback;

    private class DownloadListener implements com.yy.yyappupdate.a.a_2 {
        @Override
        public void onDownloadUpdateConfigStatus(int resCode, String errorMsg) {
        }

        @Override
        public void onDownloadApkProgress(long total, long done) {
            if (total > 0) {
                // Rounds up: done 1 of total 3 gives 33.3, reported as 34, and done equal to total
                // gives 100. A total of zero or less is ignored above.
                int percent = (int) Math.ceil(done * 100.0 / total);
                // Forced updates report only to the ForceUpdateProgress callback; if that callback
                // has been collected, the tick is dropped.
                if (needForceUpdate) {
                    ForceUpdateProgress progress = progressCallback.get();
                    if (progress != null) {
                        progress.forceUpdate(percent);
                    }
                } else {
                    if (loadingDialog == null) {
                        loadingDialog = new ProgressNotification(context, 500);
                        loadingDialog.showNotification(R.drawable.ic_launcher,
                                                       R.string.tiny_times, R.string.loading);
                        loadingDialog.start();
                    }

                    loadingDialog.setProgress(percent);
                }
            }
        }

        @Override
        public void onDownloadApkStatus(boolean isSuccess, int retry_count,
                                        com.yy.yyappupdate.a.a.a speedInfo) {

            // The notification is closed on both success and failure, and nulled so the next
            // download builds a fresh one.
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }

            // Any successful download is installed, forced or not; on failure only a forced update
            // is told, through forceUpdateError.
            if (isSuccess) {
                if (needForceUpdate) {
                    ForceUpdateProgress progress = progressCallback.get();
                    if (progress != null) {
                        progress.forceUpdateEnd();
                    }
                }

                installApk();
            } else {
                if (needForceUpdate) {
                    ForceUpdateProgress progress = progressCallback.get();
                    if (progress != null) {
                        progress.forceUpdateError();
                    }
                }
            }

        }
    }

    /**
     * Logs the boolean the update service returns for the new DownloadListener; the listener's
     * callbacks carry progress and status.
     */
    public void startDownload() {
        boolean b1 = AppUpdateService.INSTANCE.a(new DownloadListener());
        Logger.info(UpdateApkModel.TAG, "download success? b1-------------->" + b1);
    }

    public void installApk() {
        boolean b2 = AppUpdateService.INSTANCE.a(new InstallFailedListener());
        Logger.info(UpdateApkModel.TAG, "install apk success? b2-------------->" + b2);
    }

    public void setForceUpdateProgress(ForceUpdateProgress progress) {
        progressCallback = new WeakReference<ForceUpdateProgress>(progress);
    }

    /**
     * Relies on context having been injected, since startUpdate reads the version name and channel
     * from it.
     */
    @AfterInject
    public void initUpdate() {
        startUpdate(context);
    }

    /**
     * The requestId travels through ApkQueryResultListener so onUpdateAPkUrl can tell callers
     * which query the URL answers.
     */
    public void queryUpdate(int requestId) {
        AppUpdateService.INSTANCE.a(0L, 0, new ApkQueryResultListener(requestId));
    }

    private class ApkQueryResultListener implements com.yy.yyappupdate.a.c {
        private int requestId;

        public ApkQueryResultListener(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void onQueryResult(int result, com.yy.yyappupdate.a.a.c info) {
            // Maps the query code: 101 to RESULT_ERROR, 204 to RESULT_NO_NEED, and 200 to
            // RESULT_SUCCESS after storing the URL. Any other code dispatches nothing, so
            // observers get no reply.
            if (result == 101) {
                dispatchResult(UpdateApkModel.RESULT_ERROR, requestId);
            } else if (result == 204) {
                dispatchResult(UpdateApkModel.RESULT_NO_NEED, requestId);
            } else if (result == 200) {
                apkUrl = info.a();
                dispatchResult(UpdateApkModel.RESULT_SUCCESS, requestId);
            }
        }
    }

    /**
     * Only logs the result code; no observer is told that installation failed.
     */
    private static class InstallFailedListener implements com.yy.yyappupdate.a.b {
        @Override
        public void onInstallFailed(int resCode, com.yy.yyappupdate.a.a.b info) {
            Logger.error(UpdateApkModel.TAG, "Install apk failed: " + resCode);
        }
    }

    /**
     * Translates an internal result into the matching VersionUpdateCallback call; apkUrl must
     * already be set for RESULT_SUCCESS.
     */
    private void dispatchResult(int result, int requestId) {
        switch (result) {
            case RESULT_SUCCESS:
                NotificationCenter.INSTANCE.getObserver(VersionUpdateCallback.class)
                                           .onUpdateAPkUrl(apkUrl, requestId);
                break;
            case RESULT_ERROR:
                NotificationCenter.INSTANCE.getObserver(VersionUpdateCallback.class).onUpdateError();
                break;
            case RESULT_NO_NEED:
                NotificationCenter.INSTANCE.getObserver(VersionUpdateCallback.class)
                                           .onUpdateNoNeed();
                break;
        }
    }

    private void startUpdate(Context context) {
        // If the app directory cannot be resolved, the IOException is printed and a null path goes
        // into the config.
        String downloadTmpPath = null;
        try {
            downloadTmpPath = FileUtil.getAppDirPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        com.yy.yyappupdate.b_2 config = null;
        // Both branches pass the same temp path, channel, version, ApkLogger and product string;
        // the non-release branch adds one extra builder call.
        if (AppInfoUtil.isReleaseVersion(context)) {
            currentVersion = AppInfoUtil.getVersionName(context);
            config = new com.yy.yyappupdate.b_2.a(context)
                .g(downloadTmpPath)
                .h(getMarketChannel(context))
                .b(currentVersion)
                .a(new ApkLogger())
                .a("ourtimes-android")
                .b();
        } else {
            currentVersion = AppInfoUtil.getVersionName(context);
            // Cuts at the last dash: 1.2.3-SNAPSHOT becomes 1.2.3, and 1.2-beta-SNAPSHOT becomes
            // 1.2-beta.
            if (currentVersion.endsWith("-SNAPSHOT")) {
                currentVersion = currentVersion.substring(0, currentVersion.lastIndexOf("-"));
            }
            config = new com.yy.yyappupdate.b_2.a(context)
                .g(downloadTmpPath)
                .h(getMarketChannel(context))
                .b(currentVersion)
                .a(new ApkLogger())
                .a("ourtimes-android")
                .a()
                .b();
        }

        AppUpdateService.INSTANCE.a(config);
    }

    /**
     * Reads the MARKET_CHANNEL meta-data string from the app's manifest. A null context, an
     * unknown package name or an absent value all yield an empty string.
     */
    public static String getMarketChannel(Context context) {
        String retStr = null;
        try {
            if (context != null) {
                String pkgName = context.getPackageName();
                android.content.pm.PackageManager pm = context.getPackageManager();
                android.content.pm.ApplicationInfo ai = pm.getApplicationInfo(pkgName,
                                                                              android.content.pm.PackageManager.GET_META_DATA);
                retStr = ai.metaData.getString("MARKET_CHANNEL");
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
        }

        return (retStr != null) ? retStr : "";
    }

    /**
     * Skipped entirely on the one device model DeviceUtil2 checks, so no NeedForceUpdate
     * notification is posted there.
     */
    public void checkForceUpdate() {
        if (!DeviceUtil2.isAsusZ00DUO()) {
            new ForceUpdateCheckThread().start();
        }
    }

    private class ForceUpdateCheckThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Reset first so a previous run's result cannot carry into this check.
            needForceUpdate = false;
            // Uses the full version name, not the trimmed one from startUpdate, so a version
            // ending in -SNAPSHOT only matches a list entry that keeps the suffix.
            currentVersion = AppInfoUtil.getVersionName(context);
            List<String> forceUpdateList = queryForceUpdateVersions();
            // A null or empty list means no forced update. For example, the list [1.0.0, 1.0.1]
            // with version 1.0.1 sets the flag to true.
            if (forceUpdateList != null && !forceUpdateList.isEmpty()) {
                needForceUpdate = forceUpdateList.contains(currentVersion);
            } else {
                needForceUpdate = false;
            }
            Logger.info(TAG, "is need force update----->" + needForceUpdate, "version list is---->" + forceUpdateList);
            // Posted on every run, including after queryNeedForceUpdateError has already been
            // posted, in which case the value is false.
            NotificationCenter.INSTANCE.getObserver(NeedForceUpdate.class).needForceUpdate(needForceUpdate);
        }
    }

    private List<String> queryForceUpdateVersions() {
        Gson gson = new Gson();
        String url = AppInfoUtil.getForceUpdateUrl(context);
        // The timestamp is in whole seconds. The same value is sent as time and folded into the
        // signature, so the two always agree.
        long now = System.currentTimeMillis() / 1000;
        String signString = buildSignString(now);
        try {
            String rsp = ApiRequest.request(context, url, "user", "YOUR_API_USER", "time", now,
                                         "nounce", signString, "productId", "ourtimes-android");

            JsonElement jsonElement = gson.fromJson(rsp, JsonElement.class);
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            // A missing status reads as 0. Only status 1000 with a data element yields a list;
            // every other response returns null.
            int status = (jsonObject.get("status") == null) ? 0 : jsonObject.get("status").getAsInt();
            if (status == 1000) {
                JsonElement data = jsonObject.get("data") == null ? null : jsonObject.get("data");
                if (data != null) {
                    return gson.fromJson(data, new ForceUpdateVersionListToken(this).getType());
                }
            }
        } catch (Exception e) {
            // Network failures and responses that are not JSON objects end here: observers get
            // queryNeedForceUpdateError and the method returns null.
            Logger.error(TAG, "Query force update error: ", e.toString());
            NotificationCenter.INSTANCE.getObserver(NeedForceUpdate.class).queryNeedForceUpdateError();
        }
        return null;
    }

    private String buildSignString(long timestamp) {
        String scretKey = "YOUR_SECRET_KEY";
        String user = "YOUR_API_USER";
        // Builds a query-style string such as user=U&time=123&key=K and hashes it with md5; the
        // digest is sent as the nounce parameter.
        String str = String.format("user=%s&time=%s&key=%s", user, timestamp, scretKey);
        return md5(str);
    }

    private String md5(String buildString) {
        String retString;
        try {
            // Yields a 32-character lowercase hex digest of the platform-default bytes. If MD5 is
            // unavailable, it falls back to the decimal string of hashCode.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buildString.getBytes());
            retString = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            retString = String.valueOf(buildString.hashCode());
        }

        return retString;
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte into 0..255: byte -1 becomes ff, and byte 10
            // becomes a, padded to 0a, so each byte yields two characters.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }

        return sb.toString();
    }

    /**
     * Routes the update library's log calls into Logger under this model's TAG, passing the
     * library's tag as the message; unrecognised levels go to verbose.
     */
    private static class ApkLogger implements com.yy.yyappupdate.log.a {

        @Override
        public void log(int logLev, String Tag, Object... args) {
            switch (logLev) {
                case Log.INFO:
                    Logger.info(TAG, Tag, args);
                    break;
                case Log.DEBUG:
                    Logger.debug(TAG, Tag, args);
                    break;
                case Log.ERROR:
                    Logger.error(TAG, Tag, args);
                    break;
                case Log.WARN:
                    Logger.warn(TAG, Tag, args);
                    break;
                default:
                    Logger.verbose(TAG, Tag, args);
                    break;
            }
        }
    }
}
