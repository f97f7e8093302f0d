/*
 * Receives the parsed skin package from the download pipeline on the main thread. It stores the
 * package in ThemeSkinManager's static skinInfo. It then saves the package as JSON together with
 * its source URL in app preferences, and asks the manager to apply it. An error from the pipeline
 * is only logged.
 */
package com.yy.ourtimes.model.theme;

import android.content.Context;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.SkinPackage;
import com.yy.ourtimes.entity.ThemeEntities.TopicSkinInfo;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.GsonHelper;

import rx.Subscriber;

class SaveSkinResultSubscriber extends Subscriber {

    final ThemeSkinManager manager;
    final Context context;
    final String skinUrl;
    final TopicSkinInfo notice;

    SaveSkinResultSubscriber(ThemeSkinManager skinManager, Context context, String url, TopicSkinInfo topicNotice) {
        manager = skinManager;
        this.context = context;
        skinUrl = url;
        notice = topicNotice;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * A failed download or parse changes nothing: the saved skin and its URL stay as they were.
     */
    @Override
    public void onError(Throwable e) {

        e.printStackTrace();

        Logger.info("ThemeClient", "saveSkinResourceFromNet  the  result is ----->" + e);
    }

    @Override
    public void onNext(Object o) {

        saveSkinInfo((SkinPackage) o);

    }

    public void saveSkinInfo(SkinPackage o) {
        SkinPackage result = o;
        // The saved URL is what ThemeSkinManager.updateSkin compares against, so a later notice
        // with the same URL applies this cached package instead of downloading it again.
        ThemeSkinManager.skinInfo = result;
        AppPreferences.setSaveThemeInfo(context, GsonHelper.toJson(result));
        AppPreferences.setSaveThemeInfoUrl(context, skinUrl);

        Logger.info("ThemeClient", "saveSkinResourceFromNet  the  result is ----->" + result);


        // applySkinInBackground returns at once for a null notice, so a package downloaded with no
        // notice is saved but not applied.
        manager.applySkinInBackground(notice);
    }
}
