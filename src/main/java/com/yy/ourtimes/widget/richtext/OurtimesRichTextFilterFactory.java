package com.yy.ourtimes.widget.richtext;

import com.yy.ourtimes.widget.richtext.filter.AtMessageFilter;
import com.yy.ourtimes.widget.richtext.filter.TopicMessageFilter;

/**
 * The app's rich text filters for shown texts: clickable @-mentions (open the user card) and
 * clickable #topics#.
 */
public enum OurtimesRichTextFilterFactory {
    INSTANCE;

    private SpanFilters filters;

    /** One shared set of filters. */
    public synchronized SpanFilters getFilters() {
        if (filters == null) {
            filters = createFilters();
        }
        return filters;
    }

    /** A new set of filters. */
    public SpanFilters createFilters() {
        return new SpanFilters(new AtMessageFilter(true), new TopicMessageFilter(true));
    }
}
