/*
 * Prepares a theme skin for an RxJava subscriber. It does work only when the static
 * ThemeSkinManager.skinInfo is set and the model reports no cached skin file. In that case, if
 * FileUtil.isThemeDownloaded accepts the path, it unzips THEME_ICON_DIR joined with the path into
 * THEME_ICON_DIR; otherwise it calls downloadThemeConfig. It then emits skinInfo and completes. In
 * every other case it only completes, and any exception is passed to onError.
 */
package com.yy.ourtimes.model.theme;

import com.yy.ourtimes.entity.SkinPackage;
import com.yy.ourtimes.util.FileUtil;

import rx.Observable;
import rx.Subscriber;

class ThemeLoadSubscribe implements Observable.OnSubscribe {

    final ThemeSkinManager model;

    final String themePath;

    ThemeLoadSubscribe(ThemeSkinManager model, String path) {
        this.model = model;
        this.themePath = path;
    }

    @Override
    public void call(Object obj) {
        // OnSubscribe is used raw, so the argument arrives as Object and is cast to the Subscriber
        // it always is at runtime.
        Subscriber subscriber = (Subscriber) obj;
        loadTheme(subscriber);
    }

    public void loadTheme(Subscriber<? super SkinPackage> subscriber) {
        try {
            if (ThemeSkinManager.skinInfo != null) {
                if (!model.hasCachedSkinFile()) {
                    if (FileUtil.isThemeDownloaded(themePath)) {
                        String themeFileName = FileUtil.joinPath(FileUtil.THEME_ICON_DIR, themePath);
                        FileUtil.unzipFile(themeFileName, FileUtil.THEME_ICON_DIR);
                    } else {
                        FileUtil.downloadThemeConfig(themePath);
                    }
                    // The value emitted is the shared static skinInfo, read again after the file
                    // work; it is not parsed from the files just handled.
                    subscriber.onNext(ThemeSkinManager.skinInfo);
                    subscriber.onCompleted();
                } else {
                    // A cached skin file means the subscriber gets completion with no onNext.
                    subscriber.onCompleted();
                }
            } else {
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

}
