/*
 * On each timer tick, asks the dialog's red packet model to query its info again. The tick count
 * passed in is ignored.
 */
package com.yy.ourtimes.dialog;

import rx.functions.Action1;

/***
 * 定时查询最小MB
 */
class RPCreateTimerAction implements Action1<Long> {

    final RPCreateDialog dialog;

    RPCreateTimerAction(RPCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call(Long aLong) {
        onTimerTick(aLong);
    }

    public void onTimerTick(Long engage) {
        dialog.redPacketModel.queryInfo();
    }
}
