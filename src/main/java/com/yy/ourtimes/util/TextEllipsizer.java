/*
 * Shortens text that would draw wider than a width given in character cells, and wraps strings in
 * left-to-right override marks.
 */
package com.yy.ourtimes.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextEllipsizer {
    @android.support.annotation.Nullable
    public static String ellipsize(TextView textView, String text, int charCount, String ellipsis) {
        if (textView != null && text != null && charCount > 0) {
            Paint paint = textView.getPaint();
            // The width budget is the text size in pixels times charCount: size 40 and charCount 5
            // allow 200 pixels.
            float threshold = textView.getTextSize() * charCount;

            // Prefixes are measured from charCount characters upward, so text shorter than
            // charCount is returned unchanged.
            for (int i = charCount; i <= text.length(); i++) {
                if (paint.measureText(text, 0, i) > threshold) {
                    // The first prefix over budget loses its last character: if 7 characters
                    // measure 210 pixels, the first 6 plus the ellipsis are returned.
                    text = text.substring(0, i - 1) + ellipsis;
                    return text;
                }
            }

            return text;
        } else {
            return null;
        }
    }

    @android.support.annotation.Nullable
    public static String ellipsizeDefault(TextView textView, String text, int charCount) {
        return ellipsize(textView, text, charCount, "\u2026");
    }

    public static String wrapLeftToRight(String str) {
        // U+202D and U+202C make the string display left to right even inside right-to-left text.
        return "\u202d" + str + "\u202c";
    }
}
