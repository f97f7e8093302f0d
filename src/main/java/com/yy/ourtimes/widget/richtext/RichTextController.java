package com.yy.ourtimes.widget.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.widget.TextView;

import com.yy.ourtimes.widget.richtext.SpanFilters.SpanClickListener;
import com.yy.ourtimes.widget.richtext.SpanFilters.SpanFilter;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This class provides the entrance to support rich text in a text view: the text is run through
 * the {@link SpanFilters} after every change.
 */
public class RichTextController {

    /**
     * Read by RichTextWatcher on each change, so setFilters takes effect on the next edit.
     */
    SpanFilters filters;

    private TextWatcher watcher;

    private SpanClickListener clickListener;

    private TextView textView;

    private Object tag;

    /**
     * A set, so a watcher added twice is notified once; notification order is not defined.
     */
    Set<TextWatcher> extraWatchers;

    /**
     * create a rich text view wrapper with the default touch movement method
     * {@link LinkTouchMovementMethod}, user of this constructor can add extra {@link TextWatcher}
     * instances via {@link #addWatcher(TextWatcher)}
     */
    public RichTextController(TextView textView, SpanFilters filters) {
        // The watcher reads filters and extraWatchers only when text changes, so the listener is
        // added last, after both are set.
        this.watcher = new RichTextWatcher(this);
        this.extraWatchers = new HashSet<TextWatcher>();
        this.filters = filters;
        this.textView = textView;
        this.textView.addTextChangedListener(watcher);

        // there must be a link method in order to handle the span click events
        textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }

    /**
     * create a rich text view wrapper with the customize touch movement method.
     */
    public RichTextController(TextView textView, SpanFilters filters, MovementMethod method) {
        this.watcher = new RichTextWatcher(this);
        this.extraWatchers = new HashSet<TextWatcher>();
        this.filters = filters;
        this.textView = textView;
        this.textView.addTextChangedListener(watcher);

        // Span clicks work only if this method dispatches to ClickableSpan.
        textView.setMovementMethod(method);
    }

    /**
     * set the relative tag
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * return the linked tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * add an extra text watcher which is notified after the span filters; the same watcher is
     * registered only once.
     */
    public void addWatcher(TextWatcher watcher) {
        this.extraWatchers.add(watcher);
    }

    /**
     * set text impl
     */
    public void setText(CharSequence text) {
        this.textView.setText(text);
    }

    /**
     * set text with resource id
     */
    public void setTextRes(int resId) {
        this.textView.setText(resId);
    }

    /**
     * set formatted text
     */
    public void setFormattedText(String format, Object... args) {
        setText(String.format(format, args));
    }

    /**
     * set formatted text with resource id format
     */
    public void setFormattedTextRes(final int resId, Object... args) {
        // The resource string is used as the String.format pattern.
        setFormattedText(textView.getContext().getString(resId), args);
    }

    /**
     * shortcut method to get spannable instance, null will be returned if current text view is not
     * a Spannable instance
     */
    public Spannable getSpannable() {
        CharSequence csq = this.textView.getText();
        if (csq instanceof Spannable) {
            return (Spannable) csq;
        }
        return null;
    }

    /**
     * shortcut method set the visibility of the text view
     */
    public void setVisibility(int visibility) {
        this.textView.setVisibility(visibility);
    }

    /**
     * shortcut method to get activity context of current text view
     */
    public Context getContext() {
        return this.textView.getContext();
    }

    /**
     * Get the internal text view instance
     */
    public TextView getTextView() {
        return this.textView;
    }

    private void noOp() {
    }

    private Pattern buildPattern(String lf, String rt) {
        String lfS = escapeBrackets(lf);
        String rtS = escapeBrackets(rt);
        return Pattern.compile(lfS + rtS);
    }

    /**
     * Escapes square brackets for use as regex literals: "[a]" becomes "\[a\]".
     */
    private static String escapeBrackets(String s) {
        return s.replace("[", "\\[").replace("]", "\\]");
    }

    public void setFilters(SpanFilters filters) {
        this.filters = filters;
    }

    public SpanClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Only filters present now receive the listener; filters set later with setFilters do not.
     */
    public void setClickListener(SpanClickListener clickListener) {
        this.clickListener = clickListener;
        if (this.filters.getFilters() != null) {
            for (SpanFilter filter : this.filters.getFilters()) {
                filter.setListener(clickListener);
            }
        }
    }
}
