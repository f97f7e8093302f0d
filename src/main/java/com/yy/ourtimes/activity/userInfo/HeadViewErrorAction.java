/*
 * RxJava error callback for an operation started from MySelfUserInfoActivity. call hands any
 * Throwable to showError, which closes the current loading dialog and shows the fixed
 * toast_add_head_view_fail message; the throwable's own details are not shown.
 */
package com.yy.ourtimes.activity.userInfo;

import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.util.ToastUtil;

import rx.functions.Action1;

class HeadViewErrorAction implements Action1<Throwable> {

    final MySelfUserInfoActivity activity;

    HeadViewErrorAction(MySelfUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        showError(throwable);
    }

    public void showError(Throwable throwable) {
        LoadingDialog.dismissCurrent();
        ToastUtil.showToast(activity.getActivityContext(), R.string.toast_add_head_view_fail);
    }
}
