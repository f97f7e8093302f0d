/*
 * Handles a tap on an album row by reading the row's name and looking up that name's string list
 * in the adapter's album map. It passes both to the album listener and then dismisses the popup.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class AlbumItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AlbumPopupWindow popup;


    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        String s = adapterview.getAdapter().getItem(i).toString();
        // A name missing from the map gives a null list, which is passed on unchanged.
        List<String> list = (List) ((AlbumPopupWindow.AlbumAdapter) adapterview.getAdapter()).getAlbumMap().get(s);
        popup.onAlbumListener.onSelectAlbum(s, list);
        popup.dismiss();
    }

    AlbumItemClickListener(AlbumPopupWindow albumpopupwindow) {
        super();
        popup = albumpopupwindow;
    }
}
