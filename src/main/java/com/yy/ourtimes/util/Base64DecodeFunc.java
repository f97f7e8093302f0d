/*
 * Turns Base64 text into a one-item Observable of the decoded text, so it can be used as a step in
 * an RxJava flatMap.
 */
package com.yy.ourtimes.util;

import android.util.Base64;

import rx.Observable;
import rx.functions.Func1;

class Base64DecodeFunc implements Func1<String, Observable<String>> {

    final SensitiveWordHelper sensitiveWordHelper;

    Base64DecodeFunc(SensitiveWordHelper sensitiveWordHelper) {
        this.sensitiveWordHelper = sensitiveWordHelper;
    }

    @Override
    public Observable<String> call(String base64Words) {
        return decodeBase64(base64Words);
    }

    public Observable<String> decodeBase64(String base64Words) {
        // Base64.decode throws IllegalArgumentException on bad input. The bytes become a String in
        // the platform default charset, which is UTF-8 on Android.
        String plainContent = new String(Base64.decode(base64Words, Base64.NO_PADDING));
        return Observable.just(plainContent);
    }

}
