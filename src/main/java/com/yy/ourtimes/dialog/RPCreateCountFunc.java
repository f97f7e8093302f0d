/*
 * Counts calls on the dialog's bottomTipsMode field and ignores the tick value. It compares before
 * incrementing, so starting from 0 the first ten calls return true and later calls return false.
 */
package com.yy.ourtimes.dialog;

import rx.functions.Func1;

/***
 * 计数未达到10次时返回true
 */
class RPCreateCountFunc implements Func1<Long, Boolean> {

    final RPCreateDialog dialog;

    RPCreateCountFunc(RPCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Boolean call(Long aLong) {
        return checkCount(aLong);
    }

    public Boolean checkCount(Long engage) {
        return dialog.bottomTipsMode++ < 10;
    }
}
