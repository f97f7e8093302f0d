/*
 * Handles a long press on the bulletin text by reporting a statistic with the long-click source
 * and asking the edit view to enter edit mode.
 */
package com.yy.ourtimes.widget.bulletview;

import android.view.View;

import com.yy.ourtimes.statistics.LiveStatHelper;

class BulletinLongClickListener implements View.OnLongClickListener {

    final BulletinEditView editView;

    BulletinLongClickListener(BulletinEditView bulletineditview) {
        editView = bulletineditview;
    }

    @Override
    public boolean onLongClick(View view) {
        LiveStatHelper.INSTANCE.reportCreateBulletin(LiveStatHelper.EditBulletinWay.LONG_CLICK_TEXT);
        editView.enterEditMode();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
