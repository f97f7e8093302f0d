/*
 * Opens PhotoFragment's album popup just below the given view and fills the rest of the screen
 * with it. It also flips the drag icon to point up.
 */
package com.yy.ourtimes.activity.photo;

import android.view.Gravity;
import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.DisplayUtil;

class PhotoFragmentPopupClickListener implements View.OnClickListener{

    final PhotoFragment fragment;
    final View view;

    PhotoFragmentPopupClickListener(PhotoFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Example: a 1920 px screen and a 120 px view give a popup 1800 px high, placed at y =
        // 120, so it fills exactly the space below the view.
        fragment.popupWindow.setHeight(DisplayUtil.getScreenSize(fragment.getActivity())
                .y - view.getHeight());
        fragment.popupWindow.showAtLocation(fragment.recyclerView, Gravity.TOP | Gravity
                .CENTER_HORIZONTAL, 0, view.getHeight());
        fragment.dragIcon.setImageResource(R.drawable.icon_drag_up);
    }
}
