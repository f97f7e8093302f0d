/*
 * A tap collapses PhotoFragment's panelView by animating it with a step of -150.
 */
package com.yy.ourtimes.activity.photo;

import android.view.View;

class PhotoFragmentHideClickListener implements View.OnClickListener{

    final PhotoFragment fragment;

    PhotoFragmentHideClickListener(PhotoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.animateView(fragment.panelView, -150);
    }
}
