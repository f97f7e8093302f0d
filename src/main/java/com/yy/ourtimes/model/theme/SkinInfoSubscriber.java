/*
 * Subscriber for ThemeSkinManager.fetchSkinInfo that only logs what arrives. It logs and prints an
 * error, and logs each emitted skin package, without storing or applying anything.
 */
package com.yy.ourtimes.model.theme;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.SkinPackage;

import rx.Subscriber;

class SkinInfoSubscriber extends Subscriber {

    final ThemeSkinManager manager;

    SkinInfoSubscriber(ThemeSkinManager skinManager) {
        manager = skinManager;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

        Logger.info("ThemeClient", "getThemeSkinInfo onError mSkinInfo is null----------->" + e);
        e.printStackTrace();
    }

    /**
     * The emitted object is cast to SkinPackage, so the source feeding this subscriber must emit
     * that type.
     */
    @Override
    public void onNext(Object o) {

        logSkinInfo((SkinPackage) o);
    }

    public void logSkinInfo(SkinPackage o) {

        Logger.info("ThemeClient", "getThemeSkinInfo onNext----------->" + o);
    }
}
