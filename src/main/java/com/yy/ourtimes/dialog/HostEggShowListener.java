/*
 * Once the dialog is shown, plays a 250 ms scale animation on the dialog's egg layout that goes
 * from 1.0 to 1.2 and back to 1.0. The animator is built by the dialog's createScaleAnimator and
 * run inside an AnimatorSet that holds only that animator.
 */
package com.yy.ourtimes.dialog;

import android.animation.AnimatorSet;
import android.content.DialogInterface;

/***
 * 开始彩蛋动画
 */
class HostEggShowListener implements DialogInterface.OnShowListener {

    final HostEggDialog dialog;

    HostEggShowListener(HostEggDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AnimatorSet eggSet = new AnimatorSet();
        eggSet.play(dialog.createScaleAnimator(dialog.eggLayout, 250L, new float[]{1.0f, 1.2f, 1.0f}));
        eggSet.start();
    }
}
