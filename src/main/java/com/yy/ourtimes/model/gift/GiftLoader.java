package com.yy.ourtimes.model.gift;

import rx.Observable;
import rx.functions.Func1;

class GiftLoader implements Func1<String, Observable<?>> {
    final GiftModel owner;

    GiftLoader(GiftModel owner) {
        this.owner = owner;
    }

    @Override
    public Observable<?> call(String url) {
        return loadGift(url);
    }

    /**
     * Each URL maps to the observable that GiftModel.downloadFile builds for this owner.
     */
    public Observable<?> loadGift(String uri) {
        return owner.downloadFile(uri);
    }
}
