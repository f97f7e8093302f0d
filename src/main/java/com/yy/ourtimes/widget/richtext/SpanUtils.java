/*
 * Removes every span of a given class that getSpans reports over a range of a spannable. A span
 * whose removal throws is logged and skipped, so the rest are still removed.
 */
package com.yy.ourtimes.widget.richtext;

import android.text.Spannable;

import com.yy.androidlib.util.logging.Logger;

/**
 * Utilities for removing spans of a given type
 */
public class SpanUtils {

    /**
     * remove spans in a range
     */
    public static <T> void removeSpans(Spannable spannable, int begin, int end, Class<T> clazz) {
        T[] spans = spannable.getSpans(begin, end, clazz);
        if (spans != null) {
            for (T span : spans) {
                try {
                    spannable.removeSpan(span);
                } catch (Exception e) {
                    Logger.error("SpanUtil", "remove spans error", e);
                }
            }
        }
    }

    /**
     * remove all spans
     */
    public static <T> void removeAllSpans(Spannable spannable, Class<T> clazz) {
        // The range from 0 to the text length covers the whole text, so every span of the class is
        // removed.
        removeSpans(spannable, 0, spannable.length(), clazz);
    }
}
