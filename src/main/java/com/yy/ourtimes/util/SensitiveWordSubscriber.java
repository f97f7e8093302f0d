/*
 * Receives the result of a sensitive-word load and updates the helper's shared flags. A delivered
 * list marks the load as done and records the version the load started with. An error resets both
 * flags, so the next filter call loads again.
 */
package com.yy.ourtimes.util;

import com.yy.ourtimes.session.PrefsWrapper;

import java.util.List;

import rx.Subscriber;

class SensitiveWordSubscriber extends Subscriber {
    final SensitiveWordHelper owner;
    final String version;

    SensitiveWordSubscriber(SensitiveWordHelper sensitiveWordHelper, String v) {
        this.owner = sensitiveWordHelper;
        this.version = v;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        this.owner.loading = false;
        this.owner.loaded = false;
    }

    public void onWordsLoaded(List<String> strings) {
        this.owner.loading = false;
        this.owner.loaded = true;
        // The version is written only after a list arrives, so a failed load leaves the old
        // version stored.
        PrefsWrapper.SensitiveWordPrefs.setVersion(this.owner.context, this.version);
    }

    @Override
    public void onNext(Object o) {
        onWordsLoaded((List<String>) o);
    }
}
