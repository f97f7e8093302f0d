/*
 * Dismisses the feedback dialog whenever it is called with a Long, such as an emission from an Rx
 * stream. The value itself is ignored.
 */
package com.yy.ourtimes.dialog;

import rx.functions.Action1;

/***
 * 自动关闭Dialog
 */
class RPFeedbackDismissAction implements Action1<Long> {

    final RPFeedbackDialog dialog;

    RPFeedbackDismissAction(RPFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call(Long aLong) {
        dismissDialog(aLong);
    }

    public void dismissDialog(Long engaga) {
        dialog.dismiss();
    }
}
