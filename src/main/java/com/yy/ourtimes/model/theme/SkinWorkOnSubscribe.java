/*
 * Does the work of applying a skin off the main thread for ThemeSkinManager.applySkinInBackground.
 * It reloads the skin package saved in preferences and stores the given notice as the manager's
 * currentNotice. It then rebuilds the manager's image lists and prize drawables from the package.
 * An empty string is emitted only as a completion signal, and exceptions go to onError.
 */
package com.yy.ourtimes.model.theme;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.ThemeEntities.TopicSkinInfo;

import rx.Observable;
import rx.Subscriber;

class SkinWorkOnSubscribe implements Observable.OnSubscribe {

    final ThemeSkinManager manager;
    final TopicSkinInfo topicNotice;

    SkinWorkOnSubscribe(ThemeSkinManager skinManager, TopicSkinInfo notice) {
        manager = skinManager;
        topicNotice = notice;
    }

    @Override
    public void call(Object o) {

        applySkinWork((Subscriber<? super String>) o);
    }

    public void applySkinWork(Subscriber<? super String> subscriber) {

        try {

            // Reads from preferences rather than a passed package, so the skin must have been
            // saved beforehand, as SaveSkinResultSubscriber or an earlier download does.
            ThemeSkinManager.skinInfo = manager.readSkinInfo(manager.context);
            // currentNotice is set before the config is applied; its status flags decide whether
            // the icon getters and prize drawable getters use the skinned resources.
            manager.currentNotice = topicNotice;
            manager.applySkinConfig(manager.context, ThemeSkinManager.skinInfo);

            Logger.info("ThemeClient", "skinWork------>");

            subscriber.onNext("");
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
