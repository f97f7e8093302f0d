/*
 * Installed on the bulletin edit layout with an empty body, so taps on the edit area are consumed
 * there.
 */
package com.yy.ourtimes.widget.bulletview;

import android.view.View;

class BulletinClickListener implements View.OnClickListener {

    final BulletinEditView editView;

    BulletinClickListener(BulletinEditView bulletineditview) {
        editView = bulletineditview;
    }

    @Override
    public void onClick(View view) {
        // intercept click event
    }
}
