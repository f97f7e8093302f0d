/*
 * Runnable that shows the soft keyboard on the given view's bulletin edit field when it runs.
 */
package com.yy.ourtimes.widget.bulletview;

import com.yy.ourtimes.util.KeyboardUtils;

class ShowKeyboardRunnable implements Runnable {
    final BulletinEditView editView;

    ShowKeyboardRunnable(BulletinEditView editView) {
        this.editView = editView;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(editView.mBulletinEdit);
    }
}
