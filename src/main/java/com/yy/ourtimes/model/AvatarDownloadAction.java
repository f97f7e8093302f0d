package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.UserProfile2;
import com.yy.ourtimes.exception.UserInfoNotFilledException;
import com.yy.ourtimes.image.ImageLoader;

import rx.functions.Action1;

/**
 * Swaps the profile's remote avatar URL for the path of the downloaded local file.
 */
class AvatarDownloadAction implements Action1<UserProfile2> {

    final LoginModel parent;

    AvatarDownloadAction(LoginModel parent) {
        this.parent = parent;
    }

    @Override
    public void call(UserProfile2 userProfile2) {
        downloadAvatar(userProfile2);
    }

    public void downloadAvatar(UserProfile2 userProfile2) {
        try {
            userProfile2.setAvatar(ImageLoader.syncDownload(parent.context, userProfile2.getAvatar()).getPath());
        } catch (Exception e) {
            Logger.error("LoginModel", "loadQQUserInfo Image.syncDownLoad failed:" + e.toString());
            throw new UserInfoNotFilledException(userProfile2);
        }
    }
}
