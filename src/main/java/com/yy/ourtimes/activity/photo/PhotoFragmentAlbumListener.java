/*
 * Reacts to the album popup in PhotoFragment. Picking an album shows its photos and resets the
 * panel and list. Dismissing the popup turns the drag icon back to point down.
 */
package com.yy.ourtimes.activity.photo;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.widget.PopupWindow.AlbumPopupWindow;

import java.util.List;

class PhotoFragmentAlbumListener implements AlbumPopupWindow.OnAlbumSelectListener {

    final PhotoFragment fragment;

    PhotoFragmentAlbumListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectAlbum(String title, List<String> paths) {
        fragment.albumTitle.setText(title);
        fragment.showPhotos(paths);
        // An offset of 0 collapses panelView, so the new album's grid starts in the collapsed
        // layout.
        fragment.applyOffset(fragment.panelView, 0);
        fragment.albumContainer.setVisibility(View.GONE);
        // The list jumps back to the first item because the old scroll position means nothing for
        // the new list of paths.
        fragment.recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDismiss() {
        // This undoes the up arrow that PhotoFragmentPopupClickListener sets when it opens the
        // popup.
        fragment.dragIcon.setImageResource(R.drawable.icon_drag_down);
    }
}
