/*
 * Main-thread subscriber for the skin-apply pipeline. It fires the ThemeSkin observer's
 * themeSkinBeginAct on both success and error, so listeners refresh even when applying the skin
 * failed. On error they then see whatever state the manager was left in.
 */
package com.yy.ourtimes.model.theme;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.NoticeCallback;

import rx.Subscriber;

class SkinWorkSubscriber extends Subscriber {

    final ThemeSkinManager manager;

    SkinWorkSubscriber(ThemeSkinManager themeSkinManager) {
        manager = themeSkinManager;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * The error itself is not logged or printed; only a fixed message is logged before the
     * observers are notified.
     */
    @Override
    public void onError(Throwable e) {

        Logger.info("ThemeClient", "skinWork------>onError");
        NotificationCenter.INSTANCE.getObserver(NoticeCallback.ThemeSkin.class).themeSkinBeginAct();
    }

    @Override
    public void onNext(Object o) {
        handleSkinResult((String) o);
    }

    public void handleSkinResult(String o) {

        Logger.info("ThemeClient", "skinWork------>onNext");
        NotificationCenter.INSTANCE.getObserver(NoticeCallback.ThemeSkin.class).themeSkinBeginAct();
    }
}
