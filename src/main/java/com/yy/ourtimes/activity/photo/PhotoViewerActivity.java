/*
 * Takes one image path from the launching intent, loads it with Glide into a PhotoView, and hands
 * the photo's click, save and load events to listeners that hold this activity.
 */
package com.yy.ourtimes.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.yy.ourtimes.R;
import com.yy.ourtimes.widget.PhotoView;

/**
 * Full-screen zoomable picture (a URL or a file path); a tap closes it, the save button stores it
 * in the gallery.
 */
public class PhotoViewerActivity extends Activity {

    private static final String KEY_IMAGE_PATH = "imagePath";

    /**
     * Kept on the activity for the listeners, which receive this activity.
     */
    String imagePath;
    PhotoView photoView;

    public static void start(Context context, String imagePath) {
        context.startActivity(new Intent(context, PhotoViewerActivity.class).putExtra(KEY_IMAGE_PATH, imagePath));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        imagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        photoView = (PhotoView) findViewById(R.id.pv_photo_viewer);
        photoView.setOnPhotoClickListener(new PhotoViewerClickListener(this));
        photoView.setOnPhotoSavedListener(new PhotoViewerSaveListener(this));
        // Glide loads into the PhotoView's inner ImageView, not the PhotoView itself;
        // PhotoViewerLoadListener sees how that load ends.
        Glide.with(this).load(imagePath).listener(new PhotoViewerLoadListener(this)).into(photoView.getImageView());
    }
}
