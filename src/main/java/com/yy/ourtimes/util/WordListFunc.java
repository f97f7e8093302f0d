/*
 * Turns raw word text into a list by passing it to the helper's parseWords, for use as an RxJava
 * map step.
 */
package com.yy.ourtimes.util;

import java.util.List;

import rx.functions.Func1;

class WordListFunc implements Func1<String, List<String>> {

    final SensitiveWordHelper sensitiveWordHelper;

    WordListFunc(SensitiveWordHelper sensitiveWordHelper) {
        this.sensitiveWordHelper = sensitiveWordHelper;
    }

    @Override
    public List<String> call(String wordsStr) {
        return splitWordList(wordsStr);
    }

    public List<String> splitWordList(String wordsStr) {
        return sensitiveWordHelper.parseWords(wordsStr);
    }

}
