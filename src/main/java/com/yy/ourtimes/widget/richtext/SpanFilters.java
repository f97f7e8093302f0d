/*
 * Holds a fixed, ordered list of span filters and defines their contract. A filter re-spans or
 * rewrites an editable for a controller, can be disabled, and is given the listener that span
 * clicks go to. AbstractSpanFilter stores that listener and leaves disable empty.
 */
package com.yy.ourtimes.widget.richtext;

import android.text.Editable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Listing of all span filters
 */
public class SpanFilters {

    private List<SpanFilter> filters;

    /**
     * Generic filter interface
     */
    public interface SpanFilter {
        public void filter(RichTextController controller, Editable editable);

        public void disable();

        public void setListener(SpanClickListener listener);
    }

    public abstract static class AbstractSpanFilter implements SpanFilter {
        protected SpanClickListener listener;

        @Override
        public void setListener(SpanClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void disable() {

        }
    }

    public interface SpanClickListener {
        public void onSpanClicked(Object tag, Map<String, Object> params);
    }

    public SpanFilters(SpanFilter... spanFilters) {
        // Arrays.asList wraps the varargs array in a fixed-size list, so no filter can be added or
        // removed later. With no arguments the list is empty, not null.
        filters = Arrays.asList(spanFilters);
    }

    public List<SpanFilter> getFilters() {
        return filters;
    }

}
