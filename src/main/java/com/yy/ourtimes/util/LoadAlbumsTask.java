/*
 * Groups the device's images by folder on a background thread, then on the main thread fills the
 * given list view with an album adapter built from that map.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.yy.ourtimes.widget.PopupWindow.AlbumPopupWindow;

import java.util.List;
import java.util.Map;

final class LoadAlbumsTask extends AsyncTask<String, Void, Map<String, List<String>>> {
    final Context context;
    final ListView listView;

    LoadAlbumsTask(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    protected Map<String, List<String>> doInBackground(String... params) {
        // Any params passed to execute are ignored.
        return FileUtil.groupImagesByFolder(context);
    }

    @Override
    protected void onPostExecute(Map<String, List<String>> stringListMap) {
        listView.setAdapter(new AlbumPopupWindow.AlbumAdapter(stringListMap, context));
    }
}
