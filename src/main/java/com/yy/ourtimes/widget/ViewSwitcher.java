/*
 * Keeps a fixed group of views so exactly one, or none, is shown at a time.
 */
package com.yy.ourtimes.widget;

import android.view.View;

public class ViewSwitcher {
    private final View[] views;

    public ViewSwitcher(View... views) {
        this.views = views;
    }

    public void showOnly(View viewInList) {
        for (View view : this.views) {
            // Views are matched by identity, so a view outside the list hides all of them.
            view.setVisibility(view == viewInList ? View.VISIBLE : View.GONE);
        }
    }

    public void hideAll() {
        for (View view : this.views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE counts as hidden, and an empty list gives true.
     */
    public boolean allHidden() {
        boolean allHidden = true;
        for (View view : this.views) {
            if (view.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return allHidden;
    }
}
