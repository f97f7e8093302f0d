/*
 * A picture picker in a fragment. onCreateView wires the views to listeners that call back into
 * showPhotos, applyOffset, animateView, toggleItem and takePhoto, and it fills the grid with the
 * paths FileUtil finds. animateView changes the panel's height through a Timer task whose steps go
 * to scrollHandler; onScrolledDown and onScrolledUp clear the timer reference. A camera shot
 * returns through onActivityResult to the host's Callback, captured in onAttach. onDestroyView
 * stops the timer, clears the queued messages and dismisses the album popup.
 */
package com.yy.ourtimes.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.HeaderFooterAdapter;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.widget.PopupWindow.AlbumPopupWindow;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Picks a picture of the device: a square preview panel over a grid of the pictures of one album
 * (all pictures at first; the title opens the album list), or a new one from the camera. The
 * chosen file path goes to the hosting activity's {@link Callback}.
 */
public class PhotoFragment extends Fragment {

    /**
     * Implemented by the host activity. onAttach casts the activity to it, so a host that does not
     * implement it makes attaching throw ClassCastException.
     */
    public interface Callback {
        void onGetPath(String path);
    }

    private static final int REQUEST_CAMERA = 1;
    private static final int SPAN_COUNT = 4;

    TextView albumTitle;
    View panelView;
    View albumContainer;
    View captureButton;
    View firstView;
    View secondView;
    RecyclerView recyclerView;
    ImageView dragIcon;
    ImageView imageView;
    boolean selectMode;
    PhotoAdapter adapter;
    Callback callback;
    AlbumPopupWindow popupWindow;
    /**
     * The timer of the running panel animation, or null; animateView cancels it and replaces it,
     * so only one runs at a time.
     */
    Timer scrollTimer;
    /**
     * Targets this fragment. onDestroyView removes whatever is still queued here.
     */
    Handler scrollHandler = new PhotoFragmentHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (Callback) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo, container, false);
        View header = root.findViewById(R.id.rl_photo_header);
        albumTitle = (TextView) root.findViewById(R.id.tv_photo_album);
        dragIcon = (ImageView) root.findViewById(R.id.iv_photo_drag);
        panelView = root.findViewById(R.id.fl_photo_panel);
        imageView = (ImageView) root.findViewById(R.id.iv_photo_preview);
        albumContainer = root.findViewById(R.id.tv_photo_empty);
        captureButton = root.findViewById(R.id.btn_photo_capture);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_photo);
        firstView = header;
        secondView = root.findViewById(R.id.ll_photo_bottom);

        adapter = new PhotoAdapter(this);
        adapter.setOnItemClickListener(new PhotoFragmentItemClickListener(this));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new PhotoFragmentScrollTouchListener(this));

        popupWindow = new AlbumPopupWindow(getActivity(), new PhotoFragmentAlbumListener(this));
        root.findViewById(R.id.iv_photo_close).setOnClickListener(new PhotoFragmentCloseListener(this));
        root.findViewById(R.id.ll_photo_album).setOnClickListener(new PhotoFragmentPopupClickListener(this, header));
        root.findViewById(R.id.v_photo_drag_bar).setOnTouchListener(new PhotoFragmentDragListener(this));
        root.findViewById(R.id.iv_photo_hide).setOnClickListener(new PhotoFragmentHideClickListener(this));
        imageView.setOnTouchListener(new PhotoFragmentTouchListener(this));
        captureButton.setOnClickListener(new PhotoFragmentCaptureListener(this));

        // The panel starts as a square as wide as the screen.
        applyOffset(panelView, getResources().getDisplayMetrics().widthPixels);
        albumTitle.setText(R.string.photo_all_cache);
        // The grid opens on all pictures, and an empty result shows albumContainer (the empty
        // text) instead.
        List<String> paths = FileUtil.queryImagePaths(getActivity());
        showPhotos(paths);
        albumContainer.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enabled again on every resume, including the return from the camera screen.
        captureButton.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animation timer is stopped and its queued steps removed before the views go away, so
        // no later step touches this view hierarchy.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
        scrollHandler.removeCallbacksAndMessages(null);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the pictures in the grid and the first of them in the preview panel.
     */
    void showPhotos(List<String> paths) {
        // Marks are cleared before the new list is set, so a path marked in one album is not shown
        // as marked in another.
        adapter.selected.clear();
        adapter.setItems(paths);
        if (paths != null && !paths.isEmpty()) {
            ImageLoader.loadFileImage(paths.get(0), imageView);
        }
    }

    /**
     * Sets the view's height, kept between 0 and its width.
     */
    void applyOffset(View view, int height) {
        // getWidth() is 0 before layout, so the screen width is used then. On a 1080 px screen a
        // height of 1300 becomes 1080 and -20 becomes 0.
        int width = view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = Math.max(0, Math.min(height, width));
        view.setLayoutParams(params);
    }

    void takePhoto() {
        startActivityForResult(new Intent(getActivity(), PhotoCameraActivity.class), REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a camera result with RESULT_OK and data reaches the callback; a closed camera
        // returns RESULT_CANCELED and is ignored.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            callback.onGetPath(data.getStringExtra(PhotoCameraActivity.KEY_PATH));
        }
    }

    /**
     * Grows (positive offset) or shrinks (negative) the view by offset every 10 ms until it is
     * square or closed; PhotoFragmentHandler applies each step on the main thread.
     */
    void animateView(View view, int offset) {
        // Cancelling first keeps two tasks from changing the same view at once; the new task
        // starts at once and repeats every 10 ms.
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        scrollTimer = new Timer();
        scrollTimer.schedule(new PhotoFragmentScrollTask(this, view, offset, 0), 0, 10);
    }

    /**
     * The panel is fully open: the grid goes back to the given position.
     */
    void onScrolledDown(int position) {
        // Only the reference is cleared here, so the next animateView creates a new Timer without
        // cancelling this one.
        scrollTimer = null;
        recyclerView.scrollToPosition(position);
    }

    /**
     * The panel is closed: the whole screen is left to the grid.
     */
    void onScrolledUp() {
        scrollTimer = null;
    }

    /**
     * In select mode a tap marks or unmarks the picture and previews it.
     */
    void toggleItem(int position) {
        // A null item leaves the marks and the preview unchanged.
        String path = adapter.getItemAt(position);
        if (path == null) {
            return;
        }
        // remove returns false when the path was not marked, so it both unmarks and tells when to
        // mark. Only the tapped cell is rebound.
        if (!adapter.selected.remove(path)) {
            adapter.selected.add(path);
        }
        adapter.notifyItemChanged(position);
        ImageLoader.loadFileImage(path, imageView);
    }

    /**
     * Square picture cells; a marked cell (select mode) shows its overlay.
     */
    static class PhotoAdapter extends HeaderFooterAdapter<String> {

        final PhotoFragment fragment;
        /**
         * Marked paths, changed by toggleItem and showPhotos and read by PhotoHolder.bindItem to
         * show the overlay.
         */
        final Set<String> selected = new HashSet<>();

        PhotoAdapter(PhotoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public HeaderFooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            // Cells are square: a 1080 px wide screen with 4 columns gives 270 px wide cells, so
            // each height is set to 270 px.
            view.getLayoutParams().height = parent.getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(HeaderFooterViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The item goes to bindItem, which casts it to a String path.
            holder.bindItem(getItemAt(position));
        }

        class PhotoHolder extends HeaderFooterViewHolder {

            final ImageView photo;
            final View mark;

            PhotoHolder(View itemView) {
                super(itemView);
                photo = (ImageView) itemView.findViewById(R.id.iv_photo_item);
                mark = itemView.findViewById(R.id.v_photo_selected);
            }

            @Override
            public void bindItem(Object item) {
                String path = (String) item;
                ImageLoader.loadFileImage(path, photo);
                mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void unbindItem(String item) {
            }
        }
    }
}
