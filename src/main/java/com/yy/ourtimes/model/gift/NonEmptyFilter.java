/*
 * Rx filter predicate that keeps a URL only when TextHelper.isEmpty reports it as not empty, so
 * blank entries drop out of the stream.
 */
package com.yy.ourtimes.model.gift;

import com.yy.ourtimes.util.TextHelper;

import rx.functions.Func1;

class NonEmptyFilter implements Func1<String, Boolean> {
    final GiftModel owner;

    NonEmptyFilter(GiftModel owner) {
        this.owner = owner;
    }

    @Override
    public Boolean call(String name) {
        return isNotEmpty(name);
    }

    public Boolean isNotEmpty(String url) {
        return !TextHelper.isEmpty(url);
    }
}
