/*
 * Passes on text-change callbacks for a controller's text view. Before and during a change, it
 * forwards them to the controller's extra watchers. After a change, it first runs every span
 * filter over the edited text, then notifies the extra watchers, so they see the text with its
 * spans already applied. The controller's filters and watcher set are read again on every
 * callback, so later changes to either take effect at once.
 */
package com.yy.ourtimes.widget.richtext;

import android.text.Editable;
import android.text.TextWatcher;

import com.yy.ourtimes.widget.richtext.SpanFilters.SpanFilter;

class RichTextWatcher implements TextWatcher {

    final RichTextController controller;

    private int lastChangedStart;

    RichTextWatcher(RichTextController controller) {
        this.controller = controller;
        this.lastChangedStart = 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastChangedStart = start;
        for (TextWatcher watcher : this.controller.extraWatchers) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        for (TextWatcher watcher : this.controller.extraWatchers) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.controller.filters.getFilters() != null) {
            for (SpanFilter filter : this.controller.filters.getFilters()) {
                // Filters run in the order given to SpanFilters. A filter that replaces the
                // editable's content can start nested change callbacks through this same watcher.
                filter.filter(this.controller, s);
            }
        }
        for (TextWatcher watcher : this.controller.extraWatchers) {
            watcher.afterTextChanged(s);
        }
    }

}
