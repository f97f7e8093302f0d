/*
 * Acts as the source of the skin download pipeline and runs on the io scheduler that
 * ThemeSkinManager.downloadSkin picks. It empties the theme icon directory, downloads the skin
 * config from the URL, and emits the parsed package before completing. When the download yields no
 * path it completes without emitting, and any exception is passed to the subscriber's onError.
 */
package com.yy.ourtimes.model.theme;

import com.yy.ourtimes.entity.SkinPackage;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.TextHelper;

import rx.Observable;
import rx.Subscriber;

class SkinFileOnSubscribe implements Observable.OnSubscribe {

    final ThemeSkinManager manager;
    final String skinUrl;

    SkinFileOnSubscribe(ThemeSkinManager skinManager, String url) {

        manager = skinManager;
        skinUrl = url;
    }

    @Override
    public void call(Object o) {
        readSkinFromFile((Subscriber<? super SkinPackage>) o);
    }

    public void readSkinFromFile(Subscriber<? super SkinPackage> subscriber) {
        try {
            // The icon directory is reset before the download, so the earlier skin's files are
            // removed even when the download that follows fails.
            FileUtil.resetDir(FileUtil.THEME_ICON_DIR);

            String path = FileUtil.downloadThemeConfig(skinUrl);
            if (TextHelper.isEmpty(path)) {
                // Completing without onNext means the subscriber saves nothing and applies
                // nothing.
                subscriber.onCompleted();
                return;
            }

            subscriber.onNext(ThemeSkinParser.parse(path));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
