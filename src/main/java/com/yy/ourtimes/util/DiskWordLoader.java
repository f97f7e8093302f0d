/*
 * Emits the sensitive-word text cached in SensitiveWordPrefs, read with the helper's context, as
 * exactly one item and then completes.
 */
package com.yy.ourtimes.util;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.session.PrefsWrapper.SensitiveWordPrefs;

import rx.Observable;
import rx.Subscriber;

class DiskWordLoader implements Observable.OnSubscribe<String> {

    final SensitiveWordHelper sensitiveWordHelper;

    DiskWordLoader(SensitiveWordHelper sensitiveWordHelper) {
        this.sensitiveWordHelper = sensitiveWordHelper;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        loadDiskWords(subscriber);
    }

    public void loadDiskWords(Subscriber<? super String> subscriber) {
        Logger.info("SensitiveWordHelper", "Load disk sensitive words");

        // The stored content is passed on without any check, and this loader never calls onError.
        String content = SensitiveWordPrefs.getSensitiveWords(sensitiveWordHelper.context);
        subscriber.onNext(content);
        subscriber.onCompleted();
    }

}
