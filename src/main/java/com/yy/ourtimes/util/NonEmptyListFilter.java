/*
 * Predicate for an Rx takeFirst that lets a word list through only when it holds at least one
 * element, so an empty list from one source lets the next source be tried.
 */
package com.yy.ourtimes.util;

import java.util.List;

import rx.functions.Func1;

class NonEmptyListFilter implements Func1 {
    final SensitiveWordHelper owner;

    NonEmptyListFilter(SensitiveWordHelper sensitiveWordHelper) {
        this.owner = sensitiveWordHelper;
    }

    @Override
    public Object call(Object o) {
        // The raw Func1 input is cast, so an item that is not a list throws ClassCastException.
        return isNonEmpty((List<String>) o);
    }

    public Boolean isNonEmpty(List<String> list) {
        return !ListUtils.isEmpty(list);
    }
}
