/*
 * Background task that first registers log file paths off the main thread, then submits the typed
 * feedback with the given image paths through the crash report SDK.
 */
package com.yy.ourtimes.util;

import android.os.AsyncTask;

import com.yy.sdk.crashreport.CrashReport;

final class SubmitFeedbackWithImagesTask extends AsyncTask<Void, Void, Void> {
    final int type;
    final String content;
    /**
     * Kept as the caller passed it, without copying, and may be empty.
     */
    final String[] images;

    SubmitFeedbackWithImagesTask(int type, String content, String[] images) {
        this.type = type;
        this.content = content;
        this.images = images;
    }

    @Override
    protected Void doInBackground(Void... params) {
        FeedbackHelper.collectLogs();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        CrashReport.submitFeedbackWithImages(type, content, images);
    }
}
