/*
 * Orders at spans by where they start in one given spanned text, so mentions can be processed from
 * left to right.
 */
package com.yy.ourtimes.widget.richtext.filter;

import android.text.Spanned;

import java.util.Comparator;

final class SpanStartComparator implements Comparator<AtMessageFilter.AtSpan> {

    final Spanned spanned;

    SpanStartComparator(Spanned spanned) {
        this.spanned = spanned;
    }

    @Override
    public int compare(AtMessageFilter.AtSpan lhs, AtMessageFilter.AtSpan rhs) {
        // Start offsets are small non-negative values, or -1 for a detached span, so this
        // subtraction cannot overflow.
        return spanned.getSpanStart(lhs) - spanned.getSpanStart(rhs);
    }
}
