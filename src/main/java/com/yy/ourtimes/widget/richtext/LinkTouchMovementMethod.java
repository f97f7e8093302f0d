/*
 * Sends taps on a text view to the clickable span under the finger. On a press or a release it
 * turns the touch point into a character offset. If a clickable span covers that offset, it takes
 * the event, and it fires the span's click only on release. One shared instance is created on
 * first use.
 */
package com.yy.ourtimes.widget.richtext;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Touch movement handler for some customize Link Span which extends {@link ClickableSpan}
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    /**
     * Created on the first getInstance call; the check-then-create in getInstance has no
     * synchronization.
     */
    private static LinkTouchMovementMethod instance;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removing padding and adding the scroll offset turns view coordinates into layout
            // coordinates, so a tap on scrolled text still maps to the right line and character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty query range at off returns the spans that cover that offset; when several
            // overlap, only the first one gets the click.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
                return true;
            }
        }

        // Other actions, and taps that miss every span, return false without calling the
        // superclass.
        return false;
    }
}
