/*
 * Runnable that appends one message to the owner's configured log file under LogToES's log path.
 * It skips the write if the logger is disabled when the task runs.
 */
package com.yy.ourtimes.util;

import android.util.Log;

import com.yy.androidlib.util.logging.LogToES;

class LogWriteTask implements Runnable {
    final FileLogger owner;
    final String message;
    /**
     * Fixed when the task is built and passed to the writer as is, so it does not reflect when the
     * task runs.
     */
    final long timestamp;

    LogWriteTask(FileLogger fileLogger, String m, long t) {
        this.owner = fileLogger;
        this.message = m;
        this.timestamp = t;
    }

    @Override
    public void run() {
        if (this.owner.isEnabled()) {
            try {
                LogToES.writeLogToFile(LogToES.getLogPath(), this.owner.config.logFileName, this.message,
                        false, this.timestamp);

            } catch (Exception e) {
                // Failures go to logcat instead of being thrown out of run.
                Log.e("YLogs", "writeToLog fail, " + e);
            }
        }
    }
}
