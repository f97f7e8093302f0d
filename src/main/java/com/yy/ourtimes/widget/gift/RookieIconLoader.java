/*
 * Rx mapping from a sequence image URL to an Observable of its Drawable. FileUtil turns the URL
 * into a local gift icon path, which GlideImageLoader then loads with the owner's context.
 */
package com.yy.ourtimes.widget.gift;

import android.graphics.drawable.Drawable;

import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.GlideImageLoader;

import rx.Observable;
import rx.functions.Func1;

class RookieIconLoader implements Func1<String, Observable<Drawable>> {
    final RookieGiftView owner;

    RookieIconLoader(RookieGiftView owner) {
        this.owner = owner;
    }

    @Override
    public Observable<Drawable> call(String s) {
        return loadDrawable(s);
    }

    public Observable<Drawable> loadDrawable(String sequenceUrl) {
        String filePath = FileUtil.getGiftIconPath(sequenceUrl);
        return GlideImageLoader.loadDrawable(owner.getContext(), filePath);
    }
}
