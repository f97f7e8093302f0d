/*
 * Runnable that, when run, ends the held helper's anonymous first use with the BACKGROUND reason.
 */
package com.yy.ourtimes.statistics;

class EndFirstAnonymousUseTask implements Runnable {
    final CommonStatHelper helper;

    EndFirstAnonymousUseTask(CommonStatHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.endAnonymousFirstUse(CommonStatHelper.EndFirstAnonymousUseReason.BACKGROUND);
    }
}
