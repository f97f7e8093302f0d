/*
 * RxJava action that downloads a Weibo user's avatar with ImageLoader.syncDownload and replaces
 * the entity's avatar URL with the local file path. Later steps reading the same entity therefore
 * see a path instead of a URL.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.ScreenNameEntity;
import com.yy.ourtimes.exception.UserInfoNotFilledException;
import com.yy.ourtimes.image.ImageLoader;

import rx.functions.Action1;

class WeiboAvatarDownloader implements Action1 {

    final LoginModel loginModel;

    WeiboAvatarDownloader(LoginModel owner) {
        loginModel = owner;
    }

    @Override
    public void call(Object object) {
        downloadAvatar((ScreenNameEntity) object);
    }

    public void downloadAvatar(ScreenNameEntity entity) {
        try {
            String url = entity.getAvatar();
            String localPath = ImageLoader.syncDownload(loginModel.context, url).getPath();
            entity.setAvatar(localPath);
        } catch (Exception e) {
            Logger.error("LoginModel", "loadWeiboUserInfo Image.syncDownLoad failed:" + e.toString());
            throw new UserInfoNotFilledException(entity);
        }
    }
}
