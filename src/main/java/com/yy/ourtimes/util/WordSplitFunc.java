/*
 * Splits word text into a list through sensitiveWordHelper.parseWords, so for the same input it
 * gives the same result as WordListFunc.
 */
package com.yy.ourtimes.util;

import java.util.List;

import rx.functions.Func1;

class WordSplitFunc implements Func1<String, List<String>> {

    final SensitiveWordHelper sensitiveWordHelper;

    WordSplitFunc(SensitiveWordHelper sensitiveWordHelper) {
        this.sensitiveWordHelper = sensitiveWordHelper;
    }

    @Override
    public List<String> call(String words) {
        return splitWords(words);
    }

    public List<String> splitWords(String words) {
        return sensitiveWordHelper.parseWords(words);
    }

}
