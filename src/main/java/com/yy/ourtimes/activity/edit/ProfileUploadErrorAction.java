/*
 * Upload failure handler for the avatar flow: it receives the error as an Object, casts it to
 * Throwable, closes the loading dialog and shows the add-avatar failure toast.
 */
package com.yy.ourtimes.activity.edit;

import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.util.ToastUtil;

import rx.functions.Action1;

class ProfileUploadErrorAction implements Action1 {

    final UserInfoEditActivity activity;

    ProfileUploadErrorAction(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        onUploadFailed((Throwable)o);
    }

    public void onUploadFailed(Throwable throwable) {
        LoadingDialog.dismissCurrent();
        ToastUtil.showToast(activity.getActivityContext(), R.string.toast_add_head_view_fail);
    }
}
