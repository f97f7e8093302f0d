/*
 * A tap on the close control finishes the activity that hosts PhotoFragment.
 */
package com.yy.ourtimes.activity.photo;

import android.view.View;

class PhotoFragmentCloseListener implements View.OnClickListener{

    final PhotoFragment fragment;

    PhotoFragmentCloseListener(PhotoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
