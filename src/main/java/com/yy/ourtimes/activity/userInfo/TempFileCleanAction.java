/*
 * Rx success callback that receives the result URL string. It passes the URL to
 * userModel.updateAvatar, using the activity's hashCode as request id, and then deletes the local
 * profilePath file.
 */
package com.yy.ourtimes.activity.userInfo;

import com.yy.ourtimes.util.FileUtil;

import rx.functions.Action1;

class TempFileCleanAction implements Action1<String> {

    final MySelfUserInfoActivity activity;

    TempFileCleanAction(MySelfUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String s) {
        cleanCachedFile(s);
    }

    public void cleanCachedFile(String resultUrl) {
        activity.userModel.updateAvatar(resultUrl, activity.hashCode());
        // The file is deleted only when its path contains the app's internal files directory;
        // files anywhere else are left in place.
        if (activity.profilePath.contains(activity.getFilesDir().getAbsolutePath())) {
            FileUtil.deleteFileIfExists(activity.profilePath);
        }
    }
}
