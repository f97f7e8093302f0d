/*
 * Background task that registers log file paths off the main thread, then submits the typed
 * feedback through the crash report SDK.
 */
package com.yy.ourtimes.util;

import android.os.AsyncTask;

import com.yy.sdk.crashreport.CrashReport;

final class SubmitFeedbackTask extends AsyncTask<Void, Void, Void> {
    final int type;
    final String content;

    SubmitFeedbackTask(int type, String content) {
        this.type = type;
        this.content = content;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs before onPostExecute, so the logs are registered before submission.
        FeedbackHelper.collectLogs();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        CrashReport.submitFeedback(type, content);
    }
}
