/*
 * The constructor hands this window to three helper listeners for item clicks, touches and
 * dismissal, and sets full width with wrapped height. It passes the ListView to
 * FileUtil.startImageListLoad only at the end. AlbumAdapter turns a map from album name to image
 * paths into rows. It copies the map's keys once into a list so that each position keeps pointing
 * at the same album.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drop-down list of the device's image folders (loaded off the main thread through
 * FileUtil.startImageListLoad). Picking one hands its name and image paths to the
 * OnAlbumSelectListener; closing tells it too.
 */
public class AlbumPopupWindow extends BasePopupWindow {

    public interface OnAlbumSelectListener {
        void onSelectAlbum(String album, List<String> paths);

        void onDismiss();
    }

    View mMenuView;
    ListView lvAlbum;
    OnAlbumSelectListener onAlbumListener;

    public AlbumPopupWindow(Context context, OnAlbumSelectListener listener) {
        super(context);
        onAlbumListener = listener;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_window_album, null);
        lvAlbum = (ListView) mMenuView.findViewById(R.id.lv_album);
        lvAlbum.setOnItemClickListener(new AlbumItemClickListener(this));
        mMenuView.setOnTouchListener(new AlbumTouchListener(this));
        setOnDismissListener(new AlbumDismissListener(this));
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Called last, after the list view and window are fully configured.
        FileUtil.startImageListLoad(context, lvAlbum);
    }

    /**
     * Rows of album name, picture count and the newest picture as cover. getItem returns the
     * album name, the key into getAlbumMap().
     */
    public static class AlbumAdapter extends BaseAdapter {

        private final Map<String, List<String>> albumMap;
        private final List<String> albums;
        private final Context context;

        public AlbumAdapter(Map<String, List<String>> albumMap, Context context) {
            this.albumMap = albumMap;
            // Key order is fixed here: keys added to the map later never get a row, although
            // getView reads each album's path list from the live map.
            this.albums = new ArrayList<String>(albumMap.keySet());
            this.context = context;
        }

        public Map<String, List<String>> getAlbumMap() {
            return albumMap;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id because the album list never changes after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when there is no view to recycle; name and count are set
                // again on every call.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
            }
            String album = albums.get(position);
            List<String> paths = albumMap.get(album);
            ((TextView) convertView.findViewById(R.id.tv_album_name)).setText(album);
            ((TextView) convertView.findViewById(R.id.tv_album_count)).setText(String.valueOf(paths.size()));
            ImageView cover = (ImageView) convertView.findViewById(R.id.iv_album_cover);
            if (!paths.isEmpty()) {
                // The cover is the first path in the album's list. Albums with no paths skip the
                // image load.
                ImageLoader.loadFileImage(paths.get(0), cover);
            }
            return convertView;
        }
    }
}
