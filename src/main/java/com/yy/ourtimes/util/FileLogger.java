package com.yy.ourtimes.util;

import com.yy.androidlib.util.logging.YYAppender;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes the log lines to the log file on one background thread, in the order they were made.
 */
public class FileLogger extends YYAppender {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final File logDir;

    public FileLogger(String logDir, LogOptions options) {
        super(logDir, options);
        this.logDir = new File(logDir);
    }

    /**
     * False when the log directory cannot be made (no external storage).
     */
    public boolean isEnabled() {
        return logDir.isDirectory() || logDir.mkdirs();
    }

    @Override
    public void append(String line, long timeMillis) {
        executor.execute(new LogWriteTask(this, line, timeMillis));
    }

    public void close() {
        executor.execute(new LogCloseTask(this));
    }
}
