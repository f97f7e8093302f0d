/*
 * ActionMode callback whose onCreateActionMode returns false, so Android drops the selection
 * action mode before it appears. Because no mode ever starts, the remaining methods only return
 * false or do nothing.
 */
package com.yy.ourtimes.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Refuses the text selection action mode, so no copy/paste menu opens.
 */
class SelectionCallback implements ActionMode.Callback {
    final InputOnlyEditText editText;

    SelectionCallback(InputOnlyEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
