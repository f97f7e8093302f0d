// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.util.logging;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Static logger over android.util.Log. The tag is a String, a Class (its simple name) or any object
 * (its class's simple name); the message is a String.format pattern over the args, or a Throwable.
 * A Throwable given as message or as last arg is logged with its stack trace. Once init() has been
 * called, lines at or above the appender's level also go to the appender.
 */
public final class Logger {
    static final int VERBOSE = 1;
    static final int DEBUG = 2;
    static final int INFO = 3;
    static final int WARN = 4;
    static final int ERROR = 5;

    private static volatile YYAppender appender;

    private Logger() {
    }

    public static void init(YYAppender yyAppender) {
        appender = yyAppender;
    }

    public static void verbose(Object tag, Object message, Object... args) {
        log(VERBOSE, tag, message, args);
    }

    public static void debug(Object tag, Object message, Object... args) {
        log(DEBUG, tag, message, args);
    }

    public static void info(Object tag, Object message, Object... args) {
        log(INFO, tag, message, args);
    }

    public static void warn(Object tag, Object message, Object... args) {
        log(WARN, tag, message, args);
    }

    public static void error(Object tag, Object message, Object... args) {
        log(ERROR, tag, message, args);
    }

    private static void log(int level, Object tag, Object message, Object... args) {
        String tagText = tag instanceof String ? (String) tag
                : tag instanceof Class ? ((Class<?>) tag).getSimpleName()
                : tag == null ? "null" : tag.getClass().getSimpleName();
        Throwable error = null;
        String text;
        if (message instanceof Throwable) {
            error = (Throwable) message;
            text = error.toString();
        } else {
            text = String.valueOf(message);
            if (args != null && args.length > 0) {
                if (args[args.length - 1] instanceof Throwable) {
                    error = (Throwable) args[args.length - 1];
                }
                try {
                    text = String.format(text, args);
                } catch (IllegalFormatException e) {
                    StringBuilder sb = new StringBuilder(text);
                    for (Object arg : args) {
                        sb.append(' ').append(arg);
                    }
                    text = sb.toString();
                }
            }
        }
        switch (level) {
            case VERBOSE:
                Log.v(tagText, text, error);
                break;
            case DEBUG:
                Log.d(tagText, text, error);
                break;
            case INFO:
                Log.i(tagText, text, error);
                break;
            case WARN:
                Log.w(tagText, text, error);
                break;
            default:
                Log.e(tagText, text, error);
                break;
        }
        YYAppender target = appender;
        if (target != null && target.accepts(level)) {
            String line = levelName(level) + "/" + tagText + ": " + text;
            if (error != null) {
                line = line + "\n" + Log.getStackTraceString(error);
            }
            target.append(line, System.currentTimeMillis());
        }
    }

    private static String levelName(int level) {
        switch (level) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            default:
                return "E";
        }
    }
}
