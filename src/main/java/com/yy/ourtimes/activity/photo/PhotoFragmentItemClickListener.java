/*
 * Handles a tap on a grid item in PhotoFragment. In select mode it toggles the item; otherwise it
 * returns that item's path through the fragment's callback.
 */
package com.yy.ourtimes.activity.photo;

import com.yy.ourtimes.adapter.HeaderFooterAdapter;

class PhotoFragmentItemClickListener implements HeaderFooterAdapter.OnPositionClickListener{

    final PhotoFragment fragment;

    PhotoFragmentItemClickListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (fragment.selectMode) {
            fragment.toggleItem(position);
        } else {
            // The cast requires the adapter to hold a String path at this position, or it throws
            // ClassCastException.
            String path = (String) fragment.adapter.getItemAt(position);
            fragment.callback.onGetPath(path);
        }
    }
}
