// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.util.logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to a file: "dir/fileName", each line prefixed with its time. The file stays
 * open between writes unless closeAfterWrite is set; close() closes it.
 */
public final class LogToES {
    private static volatile String logPath;
    private static Writer writer;
    private static File openFile;
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private LogToES() {
    }

    static void setLogPath(String path) {
        logPath = path;
    }

    public static String getLogPath() {
        return logPath;
    }

    public static synchronized void writeLogToFile(String dir, String fileName, String msg,
                                                   boolean closeAfterWrite, long time) {
        File file = new File(dir, fileName);
        try {
            if (writer == null || !file.equals(openFile)) {
                close();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                writer = new FileWriter(file, true);
                openFile = file;
            }
            writer.write(TIME.format(new Date(time)) + " " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            Log.e("LogToES", "cannot write log to " + file + ": " + e);
            close();
            return;
        }
        if (closeAfterWrite) {
            close();
        }
    }

    public static synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.e("LogToES", "cannot close log file " + openFile + ": " + e);
            }
            writer = null;
            openFile = null;
        }
    }
}
