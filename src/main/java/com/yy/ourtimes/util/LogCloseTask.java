/*
 * Runnable that closes the LogToES output, but only if its owning FileLogger reports itself
 * enabled when the task runs.
 */
package com.yy.ourtimes.util;

import com.yy.androidlib.util.logging.LogToES;

class LogCloseTask implements Runnable {
    final FileLogger owner;

    LogCloseTask(FileLogger fileLogger) {
        this.owner = fileLogger;
    }

    @Override
    public void run() {
        if (this.owner.isEnabled()) {
            LogToES.close();
        }
    }
}
