package com.yy.ourtimes.util;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.androidlib.util.logging.Logger;

import rx.Observable;
import rx.Subscriber;

class NetworkWordLoader implements Observable.OnSubscribe<String> {

    final SensitiveWordHelper sensitiveWordHelper;

    NetworkWordLoader(SensitiveWordHelper sensitiveWordHelper) {
        this.sensitiveWordHelper = sensitiveWordHelper;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        loadNetworkWords(subscriber);
    }

    public void loadNetworkWords(Subscriber<? super String> subscriber) {
        Logger.info("SensitiveWordHelper", "Load network sensitive words");

        // The timestamp query makes every request URL distinct, so a response cached under an
        // earlier URL is not reused.
        // The setting ourtimes.censorWordsUrl, when set, points the list at another server.
        String url = System.getProperty("ourtimes.censorWordsUrl", "http://assets.example/remote_censor_words.txt")
                + "?r=" + System.currentTimeMillis();
        // Completion or failure reaches the subscriber only through NetworkWordCallback.
        AsyncHttp.get(url, new NetworkWordCallback(this, subscriber));
    }

}
