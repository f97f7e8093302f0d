package com.yy.ourtimes.model.callback;

/**
 * Callbacks of the app update: the version query, the force-update check and the progress of a
 * forced download.
 */
public interface UpdateApkCallback {

    interface VersionUpdateCallback {
        void onUpdateAPkUrl(String apkUrl, int requestId);

        void onUpdateError();

        void onUpdateNoNeed();
    }

    interface NeedForceUpdate {
        void needForceUpdate(boolean need);

        void queryNeedForceUpdateError();
    }

    interface ForceUpdateProgress {
        /** @param percent download progress, 0 to 100 */
        void forceUpdate(int percent);

        void forceUpdateEnd();

        void forceUpdateError();
    }
}
