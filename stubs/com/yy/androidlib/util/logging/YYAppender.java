// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.util.logging;

/**
 * Where Logger also writes its lines once Logger.init(appender) is called. This base writes each
 * line at once through LogToES into config.logFileName under the log directory; a subclass may
 * override append(line, timeMillis) to write elsewhere or on its own thread.
 */
public class YYAppender {

    /** Options of an appender: file name, lowest level written (1 verbose .. 5 error). */
    public static class LogOptions {
        public String logFileName;
        public int logLevel;
        /** Whether verbose lines are written to the file at all. */
        public boolean honorVerbose;
    }

    public final LogOptions config;

    public YYAppender(String logDir, LogOptions options) {
        this.config = options;
        LogToES.setLogPath(logDir);
    }

    boolean accepts(int level) {
        return level >= config.logLevel && (level != Logger.VERBOSE || config.honorVerbose);
    }

    public void append(String line, long timeMillis) {
        LogToES.writeLogToFile(LogToES.getLogPath(), config.logFileName, line, false, timeMillis);
    }
}
