/*
 * Entry points for sending user feedback: each public method starts a background task that first
 * gathers log file paths and then submits the feedback through the crash report SDK. collectLogs
 * builds a fixed list of log files and registers each one that exists. For each current log that
 * is missing or under the size limit, it also registers the newest matching .bak backup, then
 * passes the combined list to CrashReport. LogFileEntry does the per-file checks against the file
 * system.
 */
package com.yy.ourtimes.util;

import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.sdk.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackHelper {
    private static final String LOG_TAG = "Feedback";

    /**
     * 提交反馈：先在后台收集日志文件，再提交
     * @param type 反馈的问题类型
     * @param content 反馈的内容
     */
    public static void submitFeedback(int type, String content) {
        // The task runs collectLogs in doInBackground and submits in onPostExecute, so submission
        // happens only after the log list is set.
        new SubmitFeedbackTask(type, content).execute();
    }

    public static void submitFeedbackReport(String content) {
        new SubmitFeedbackReportTask(content).execute();
    }

    /**
     * 提交带附图的反馈：先在后台收集日志文件，再提交
     * @param type 问题类别
     * @param content 反馈内容
     * @param images 需要反馈的图片
     */
    public static void submitFeedbackWithImages(int type, String content, String ... images) {
        // images arrives as an array from the varargs, empty when no image is given.
        new SubmitFeedbackWithImagesTask(type, content, images).execute();
    }

    static void collectLogs() {
        // The second group of logs lives in the zalsaza subfolder of the main log directory.
        String ycLogDir = LogConfig.getLogDir() + File.separator + "zalsaza";
        List<LogFileEntry> entryList = Arrays.asList(
                new LogFileEntry(LogConfig.getLogDir(), "logs.txt"),
                new LogFileEntry(ycLogDir, "ycmedia-app.txt"),
                new LogFileEntry(ycLogDir, "ycmediaSdk-trans.txt"),
                new LogFileEntry(ycLogDir, "yysdk-1240050001.txt")
        );

        List<String> outputPathList = new ArrayList<String>();
        // First pass adds every current log that exists, so all current logs come before any
        // backup in the list.
        for (LogFileEntry entry : entryList) {
            String existingLog = entry.getExistingPath();
            if (existingLog != null) {
                outputPathList.add(existingLog);
            }
        }

        // Second pass adds each entry's newest backup when its current log is under the size
        // limit; a missing current log has length 0 and so also qualifies.
        for (LogFileEntry entry : entryList) {
            String logPath = entry.getLogPath();
            if (logPath != null) {
                outputPathList.add(logPath);
            }
        }

        // The list can be empty when no log or backup exists.
        CrashReport.setUserLogList(outputPathList);
    }

    static class LogFileEntry {
        private static final long MAX_FILE_SIZE = 1572864L;
        private final String directory;
        private final String fileName;

        public LogFileEntry(String directory, String fileName) {
            this.directory = directory;
            this.fileName = fileName;
        }

        /**
         * Returns the absolute path only when the file exists, else null, so callers can skip
         * absent logs.
         */
        public String getExistingPath() {
            File file = new File(directory, fileName);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            return null;
        }

        public String getLogPath() {
            // Example: a 1,000,000-byte log is below 1572864 (1.5 × 1024 × 1024), so its newest
            // backup path is returned, while a 2,000,000-byte log gives null.
            File logFile = new File(directory, fileName);
            // 当前日志小于1.5M时，附带最近的备份日志
            if (logFile.length() < MAX_FILE_SIZE) {
                return findLatestBackup();
            } else {
                return null;
            }
        }

        /**
         * Returns null when the directory is missing, cannot be listed, or holds no name that
         * starts with the log name and ends in .bak.
         */
        private String findLatestBackup() {
            File dir = new File(directory);
            File selectedFile = null;
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                Logger.info(LOG_TAG, "file list size: %d", FP.size(files));
                if (files != null) {
                    for (File f : files) {
                        if (f.getName().startsWith(fileName) && f.getName().endsWith(".bak")) {
                            Logger.info(LOG_TAG, "find match file: %s, lastModified: %d", f.getName(), f.lastModified());
                            // On equal timestamps the first file listed is kept, since only a
                            // strictly newer file replaces the current pick.
                            if (selectedFile == null) {
                                selectedFile = f;
                                Logger.info(LOG_TAG, "update latest backup: %s, lastModified: %d", f.getName(), f.lastModified());
                            } else if (selectedFile.lastModified() < f.lastModified()) {
                                selectedFile = f;
                                Logger.info(LOG_TAG, "update latest backup: %s, lastModified: %d", f.getName(), f.lastModified());
                            }
                        }
                    }
                }
            }
            return selectedFile == null ? null : selectedFile.getAbsolutePath();
        }
    }

}
