/*
 * Reports whether a gift icon URL could be fetched: isFresh runs FileUtil.downloadFile into the
 * gift icon path for that URL and counts any result of zero or more as true.
 */
package com.yy.ourtimes.model.gift;

import com.yy.ourtimes.util.FileUtil;

import rx.functions.Func0;

class CacheFreshCheck implements Func0<Boolean> {
    final GiftModel owner;
    final String url;

    CacheFreshCheck(GiftModel owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public Boolean call() {
        return isFresh();
    }

    public Boolean isFresh() {
        int lastUpdate = FileUtil.downloadFile(url, FileUtil.getGiftIconPath(url));
        return lastUpdate >= 0;
    }
}
