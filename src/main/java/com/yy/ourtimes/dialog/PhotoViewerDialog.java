/*
 * Shows one photo in a frameless dialog whose window is a square as wide as the screen. The
 * Builder puts the photo string into the fragment arguments under PHOTO_DATA_KEY, and onCreateView
 * reads it back from there. onCreateView builds a PhotoView that fills the container and passes
 * loading to ImageLoader, along with a target bound to this dialog and that view. onCreate sets
 * the style before any view exists, and onStart sizes the window once the Dialog object is
 * available.
 */
package com.yy.ourtimes.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hjc.platform.FP;
import com.yy.androidlib.util.sdk.DimensionUtil;
import com.yy.ourtimes.R;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.widget.PhotoView;

public class PhotoViewerDialog extends BaseDialog {

    private final static String PHOTO_DATA_KEY = "photo_data";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        PhotoView photoView = new PhotoView(getActivity());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view's own loading indicator is hidden from the start.
        photoView.hideLoading();

        Bundle args = getArguments();
        String photoData = args.getString(PHOTO_DATA_KEY);

        // A missing or empty photo string dismisses the dialog, but the view is still built and
        // returned below.
        if (FP.empty(photoData)) {
            dismiss();
        }

        photoView.setOnPhotoClickListener(new PhotoViewerClickListener(this));
        ImageLoader.load(this, photoData, new PhotoViewerResourceTarget(this, photoView));
        return photoView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PhotoDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            int screenW = DimensionUtil.getScreenWidth(getContext());
            // Width and height both take the screen width, so on a 1080-pixel-wide screen the
            // window is 1080 by 1080.
            getDialog().getWindow().setLayout(screenW, screenW);
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
        }
    }

    public static class Builder extends BaseDialog.Builder {
        private String photoData;

        public Builder setPhotoData(String photoUrl) {
            this.photoData = photoUrl;
            return this;
        }

        /**
         * The photo string goes into the arguments Bundle rather than a field, so it is still
         * there when the framework recreates the fragment.
         */
        public PhotoViewerDialog build() {
            PhotoViewerDialog dialog = new PhotoViewerDialog();
            Bundle args = new Bundle();
            args.putString(PHOTO_DATA_KEY, photoData);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
