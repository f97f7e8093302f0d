/*
 * Shows one photo in a zoomable image view, with a loading spinner and a save button that can be
 * toggled only when saving is allowed. A tap on the image goes to PhotoTapListener, which reports
 * the click and toggles the save button. A tap on the button goes to PhotoSaveClickListener, which
 * calls save with the name last passed to setImageName. save writes the shown bitmap into the
 * media store and renames the written file with a timestamp. It then reports either the new path
 * or a failure to the saved listener.
 */
package com.yy.ourtimes.widget;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoView extends FrameLayout {


    /**
     * Title passed to MediaStore insertImage on save; it stays null until setImageName is called.
     */
    String imageName;
    public static final String KEY_IMAGES = "com.duowan.mobile.KEY_IMAGE";
    /**
     * 正在显示的图片
     */
    private ZoomImageView zoomImageView;

    /**
     * 保存按钮
     */
    private ImageView ivSave;

    /**
     * 是否支持保存, true: 支持，false: 不支持
     */
    private boolean canSave;

    /**
     * 刷新进度条
     */
    private ProgressBar pbLoading;

    /**
     * 用于监听用户点击图片后的事件
     */
    OnPhotoClickListener onPhotoClickListener;

    /**
     * 用于监听保存图片的结果: 失败还是成功。
     */
    private OnPhotoSavedListener onPhotoSavedListener;

    public PhotoView(Context context) {
        super(context);
        initView();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search its inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_photo, this, true);
        // Colour 0 is fully transparent.
        setBackgroundColor(0);
        zoomImageView = (ZoomImageView) view.findViewById(R.id.ziv_photo);
        ivSave = (ImageView) view.findViewById(R.id.iv_photo_save);
        pbLoading = (ProgressBar) view.findViewById(R.id.pb_photo_loading);
        // Both listeners are static nested classes that hold this view, and they read its
        // package-private and private fields directly.
        zoomImageView.setOnViewTapListener(new PhotoTapListener(this));
        // Save photo
        ivSave.setOnClickListener(new PhotoSaveClickListener(this));
    }

    public void setOnPhotoLongClickListener(View.OnLongClickListener listener) {
        // Long clicks go to the image child, not to this frame.
        zoomImageView.setOnLongClickListener(listener);
    }

    /**
     * 获取ZoomImageView控件
     */
    public ImageView getImageView() {
        return zoomImageView;
    }

    /**
     * 保存当前正在显示的图片
     */
    public void save(String imageName) {
        String saveImagePath = null;
        // With no drawable, saveImagePath stays null and the listener is told the save failed.
        if (zoomImageView.getDrawable() != null) {
            BitmapDrawable bd = (BitmapDrawable) zoomImageView.getDrawable();
            try {
                Bitmap imgToSave = bd.getBitmap();
                // Any exception from inserting, querying or renaming ends here as a failure. This
                // includes a null path from getPathFromUri reaching the File constructor.
                saveImagePath = saveBitmap(imgToSave, imageName);
            } catch (Exception e) {
                saveImagePath = null;
                Logger.error(this, "save Bitmap failed: %s", e);
            }
        }

        // The result is reported only when a listener is set; otherwise an error leaves only the
        // log entry.
        if (onPhotoSavedListener != null) {
            if (saveImagePath == null) {
                onPhotoSavedListener.onSaveFail();
            } else {
                onPhotoSavedListener.onSaveSuccess(saveImagePath);
            }
        }

    }

    /**
     * 保存图片到本地
     *
     * @param bitmap    要保存的bitmap
     * @param imageName 图片文件名
     * @return 图片本地路径
     */
    private String saveBitmap(Bitmap bitmap, String imageName) {
        // insertImage stores the bitmap in the shared image collection, with imageName as title
        // and a fixed description, and returns the new row's content URI as a string.
        String picUri = MediaStore.Images.Media.insertImage(getContext()
                .getContentResolver(), bitmap, imageName, "yy_plugin");
        // The file the media store wrote is found through its DATA column, and that file's
        // directory is reused for the renamed file.
        File pic = new File(getPathFromUri(picUri));
        // Quoted parts are literal, so the name is yy_ followed by eight date digits, an
        // underscore, six time digits and .jpg.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'yy'_yyyyMMdd_HHmmss.'jpg'");
        String baseName = simpleDateFormat.format(new Date());
        String pic2Path = pic.getParent() + File.separator + baseName;
        File pic2 = new File(pic2Path);
        // A name already taken within the same second gets a counter before ".jpg".
        for (int i = 1; pic2.exists(); i++) {
            // The only .jpg in the name is replaced, so the first clash gives a name ending in
            // _1.jpg and the next _2.jpg, until a free name is found.
            pic2Path = pic.getParent() + File.separator + baseName.replace(".jpg", "_" + i + ".jpg");
            pic2 = new File(pic2Path);
        }
        // If renameTo returns false, nothing else is changed and null is returned.
        boolean isOk = pic.renameTo(pic2);
        if (isOk) {
            // Points the inserted media store row at the renamed file.
            ContentValues values = new ContentValues();
            // Without this update the media store row would still point at the old, now missing
            // path.
            values.put(MediaStore.Images.Media.DATA, pic2Path);
            getContext().getContentResolver().update(Uri.parse(picUri), values, null, null);
            // The scan broadcast asks the media scanner to index the file at its new path.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(pic2));
            Logger.debug("Orange", "new file url = " + Uri.fromFile(pic2).toString());
            getContext().sendBroadcast(intent);
        }
        return !isOk ? null : pic2Path;
    }

    /**
     * 根据Uri获取文件路径
     */
    private String getPathFromUri(String uri) {
        // Returns null unless the query yields exactly one row; the cursor is closed in either
        // case.
        Cursor cur = getContext().getContentResolver().query(Uri.parse(uri), null, null, null, null);
        String path = null;
        if (cur.getCount() == 1) {
            if (cur.moveToFirst()) {
                path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        cur.close();
        return path;
    }


    /**
     * 设置Photo是否支持保存
     */
    public void setCanSave(boolean canSave) {
        this.canSave = canSave;
    }

    /**
     * 图片加载完毕，隐藏进度条
     */
    public void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    public void setOnPhotoSavedListener(OnPhotoSavedListener onPhotoSavedListener) {
        this.onPhotoSavedListener = onPhotoSavedListener;
    }

    /**
     * 设置图片点击事件回调
     */
    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    /**
     * 设置图片名
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
        // Setting the name also hides the spinner, so this call doubles as the signal that loading
        // is done.
        hideLoading();
    }

    public void setImageBitmap(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
        zoomImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 图片点击事件
     *
     */
    public static interface OnPhotoClickListener {

        /**
         * 当图片被击中时回调该方法
         */
        public void onPhotoClick();
    }

    /**
     * 图片保存事件
     *
     */
    public static interface OnPhotoSavedListener {
        /**
         * 当图片保存成功时回调该方法
         */
        public void onSaveSuccess(String path);

        /**
         * 当图片保存失败时会调用该方法
         */
        public void onSaveFail();

    }



    /**
     * Listener 类。用于控制保存按钮的显示
     *
     */
    private static class PhotoTapListener implements ZoomImageView.OnViewTapListener {

        private PhotoView outer;

        public PhotoTapListener(PhotoView outer) {
            this.outer = outer;
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            // The outer click listener is told of every tap, before the save button toggles and
            // whether or not saving is allowed.
            if (outer.onPhotoClickListener != null) {
                outer.onPhotoClickListener.onPhotoClick();
            }
            // When saving is disabled, taps never change the button's visibility.
            if (outer.canSave) {
                if (outer.ivSave.getVisibility() == View.VISIBLE) {
                    // INVISIBLE keeps the button's space in the layout while it is hidden.
                    outer.ivSave.setVisibility(View.INVISIBLE);
                } else {
                    outer.ivSave.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 保存点击事件
     *
     */
    private static class PhotoSaveClickListener implements OnClickListener {

        private PhotoView outer;

        public PhotoSaveClickListener(PhotoView photoView) {
            outer = photoView;
        }

        @Override
        public void onClick(View v) {
            // Uses the name set last; if setImageName was never called, the title is null.
            outer.save(outer.imageName);
        }

    }

}
