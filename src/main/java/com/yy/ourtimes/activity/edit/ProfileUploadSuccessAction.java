/*
 * Upload success handler: it sets the returned URL as the avatar through the user model under the
 * activity's hashCode, then deletes the local image only when its path is inside the app's files
 * directory.
 */
package com.yy.ourtimes.activity.edit;

import com.yy.ourtimes.util.FileUtil;

import rx.functions.Action1;

class ProfileUploadSuccessAction implements Action1 {

    final UserInfoEditActivity activity;

    ProfileUploadSuccessAction(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        onProfileUploaded((String)o);
    }

    public void onProfileUploaded(String url) {
        activity.userModel.updateAvatar(url, activity.hashCode());
        // 删除本地缓存图片
        if (activity.profilePath.contains(activity.getFilesDir().getAbsolutePath())) {
            FileUtil.deleteFileIfExists(activity.profilePath); //删除文件
        }
    }

}
