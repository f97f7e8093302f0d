/*
 * Runs GiftModel.cacheFileAsync for the held URL when an Rx subscriber attaches, and logs any
 * throwable with the URL instead of passing it on as an error.
 */
package com.yy.ourtimes.model.gift;

import android.util.Log;

import com.yy.androidlib.util.logging.Logger;

import rx.Observable;
import rx.Subscriber;

/**
 * Wraps GiftModel.cacheFileAsync as an Rx source that always emits one null item and then
 * completes.
 */
class ImageSaver implements Observable.OnSubscribe<Void> {
    final GiftModel owner;
    final String url;

    ImageSaver(GiftModel owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        saveImage(subscriber);
    }

    public void saveImage(Subscriber<? super Void> observer) {
        try {
            Log.v("GiftModel", "saveIfImageNewSync, url: " + url);
            owner.cacheFileAsync(url);
        } catch (Throwable e) {
            Logger.error("GiftModel", "saveImageIfNewAsync failed, url: %s", url, e);
        } finally {
            observer.onNext(null);
            observer.onCompleted();
        }
    }
}
