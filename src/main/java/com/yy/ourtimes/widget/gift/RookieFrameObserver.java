/*
 * Rx observer that builds a looping frame animation: each emitted Drawable becomes one frame. On
 * completion, the collected AnimationDrawable is set on the gift image and started. Errors are
 * only logged, so nothing is displayed in that case.
 */
package com.yy.ourtimes.widget.gift;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.yy.androidlib.util.logging.Logger;

import rx.Observer;

class RookieFrameObserver implements Observer<Drawable> {
    final RookieGiftView owner;

    /**
     * Animation that collects the frames. The parameter of onNext and addFrame shadows this name,
     * so addFrame reaches the field through this.drawable.
     */
    final AnimationDrawable drawable;

    RookieFrameObserver(RookieGiftView owner, AnimationDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }


    @Override
    public void onNext(Drawable drawable) {
        addFrame(drawable);
    }

    @Override
    public void onCompleted() {
        owner.mIvGift.setImageDrawable(drawable);
        drawable.setOneShot(false);
        drawable.start();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("RookieGiftView", e);
    }

    public void addFrame(Drawable drawable) {
        // sequenceInterval is in seconds, so 0.08 becomes an 80 ms frame duration, truncated by
        // the int cast.
        this.drawable.addFrame(drawable, (int) (owner.mGift.getDesc().getSequenceInterval() * 1000));
    }
}
