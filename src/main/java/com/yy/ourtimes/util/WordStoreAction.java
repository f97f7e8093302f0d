/*
 * Hands each word string it receives to sensitiveWordHelper.cacheWords; since it returns nothing,
 * it does not change the stream's items.
 */
package com.yy.ourtimes.util;

import rx.functions.Action1;

class WordStoreAction implements Action1<String> {

    final SensitiveWordHelper sensitiveWordHelper;

    WordStoreAction(SensitiveWordHelper sensitiveWordHelper) {
        this.sensitiveWordHelper = sensitiveWordHelper;
    }

    @Override
    public void call(String wordsStr) {
        storeWords(wordsStr);
    }

    public void storeWords(String wordsStr) {
        sensitiveWordHelper.cacheWords(wordsStr);
    }

}
