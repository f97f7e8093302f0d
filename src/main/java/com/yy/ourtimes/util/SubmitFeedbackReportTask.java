/*
 * Background task that gathers log paths off the main thread, then submits the report content
 * through the crash report SDK without a feedback type.
 */
package com.yy.ourtimes.util;

import android.os.AsyncTask;

import com.yy.sdk.crashreport.CrashReport;

final class SubmitFeedbackReportTask extends AsyncTask<Void, Void, Void> {
    final String content;

    SubmitFeedbackReportTask(String content) {
        this.content = content;
    }

    @Override
    protected Void doInBackground(Void... params) {
        FeedbackHelper.collectLogs();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        CrashReport.submitFeedback(content);
    }
}
