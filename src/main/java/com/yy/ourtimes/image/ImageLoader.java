/*
 * Wraps Glide calls in static methods that pick a RequestManager, start a load from a URL or a
 * file, and send the result into an ImageView, a Target or a file on disk. Every public form goes
 * through a few private helpers: glide() picks the manager, request() starts a URL load, and
 * image(), avatar() and file() differ only in the options they add. Many public names reach the
 * same helper, so loadCover, loadIcon and loadRankImage behave alike. Saving to disk goes through
 * FileUtil, either from a downloaded bitmap or from a drawable resource drawn onto a canvas.
 */
package com.yy.ourtimes.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.callback.FileCallback;
import com.yy.ourtimes.util.FileUtil;

import java.io.File;

/**
 * Image loading over Glide 3.7. Forms without a Context use the application context; forms that
 * take an Activity or Fragment tie the request to its lifecycle. Avatars and portraits show the
 * default portrait while loading and on failure.
 */
public class ImageLoader {

    /**
     * A null context falls back to MyApplication.APP_CONTEXT, so the request lives as long as the
     * application. Given an Activity context, Glide ties the request to that activity's lifecycle
     * instead.
     */
    private static RequestManager glide(Context context) {
        return Glide.with(context == null ? MyApplication.APP_CONTEXT : context);
    }

    /**
     * Same as glide(null), so forms without a context always use the application context.
     */
    private static RequestManager glide() {
        return glide(null);
    }

    /**
     * Only starts the load; callers chain their options on the returned request and must end with
     * into() for anything to happen.
     */
    private static DrawableTypeRequest<String> request(RequestManager manager, String url) {
        return manager.load(url);
    }

    /**
     * No placeholder, error image or animation option is added here, so Glide's defaults apply.
     */
    private static void image(RequestManager manager, String url, ImageView view) {
        request(manager, url).into(view);
    }

    /**
     * Placeholder and error image are both portrait_default, so an empty or failing URL leaves the
     * default portrait in view. dontAnimate swaps in the loaded picture with no fade.
     */
    private static void avatar(RequestManager manager, String url, ImageView view) {
        request(manager, url).placeholder(R.drawable.portrait_default).error(R.drawable.portrait_default).dontAnimate().into(view);
    }

    private static void file(RequestManager manager, String path, ImageView view) {
        // An empty or null path returns before Glide is called, so the view keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The path is wrapped in a File, so Glide reads it from the device and not as a URL
        // string.
        manager.load(new File(path)).into(view);
    }

    // ---- any picture by URL

    public static void loadImage(Context context, String url, ImageView view) {
        image(glide(context), url, view);
    }

    public static void loadImage(Context context, String url, ImageView view, RequestListener listener) {
        // A listener that returns true from its Glide callback keeps Glide from setting the view
        // itself.
        request(glide(context), url).listener(listener).into(view);
    }

    public static void loadImage(Context context, String url, Target target) {
        // asBitmap makes the target receive a decoded Bitmap instead of a Drawable.
        request(glide(context), url).asBitmap().into(target);
    }

    public static void loadImage(String url, ImageView view) {
        image(glide(), url, view);
    }

    public static void display(Context context, String url, ImageView view) {
        image(glide(context), url, view);
    }

    public static void display(String url, ImageView view) {
        image(glide(), url, view);
    }

    public static void displayImage(String url, ImageView view) {
        image(glide(), url, view);
    }

    public static void load(String url, ImageView view) {
        image(glide(), url, view);
    }

    public static void load(Fragment fragment, String url, ImageView view) {
        // Glide.with(fragment) ties the load to the fragment's lifecycle: it pauses when the
        // fragment stops and is cleared when the fragment is destroyed.
        image(Glide.with(fragment), url, view);
    }

    public static void load(Fragment fragment, String url, Target target) {
        request(Glide.with(fragment), url).asBitmap().into(target);
    }

    public static void loadCoverImage(Context context, String url, ImageView view) {
        image(glide(context), url, view);
    }

    public static void loadCover(String url, ImageView view) {
        image(glide(), url, view);
    }

    public static void loadBackground(String url, ImageView view) {
        image(glide(), url, view);
    }

    public static void loadIcon(String url, ImageView view) {
        image(glide(), url, view);
    }

    public static void loadWatermark(String url, ImageView view) {
        image(glide(), url, view);
    }

    public static void loadRankIcon(String url, ImageView view) {
        image(glide(), url, view);
    }

    public static void loadRankImage(String url, ImageView view) {
        image(glide(), url, view);
    }

    /**
     * @param animate  false shows the picture at once
     * @param placeholder drawable shown while loading, 0 for none
     */
    public static void loadUrl(Context context, String url, ImageView view, boolean animate, int placeholder,
                               RequestListener listener) {
        // Options are added only when asked for. For example, loadUrl(ctx, url, view, true, 0,
        // listener) ends up as the same request as the loadImage form that takes a listener.
        com.bumptech.glide.DrawableRequestBuilder<String> builder = request(glide(context), url).listener(listener);
        if (!animate) {
            builder = builder.dontAnimate();
        }
        // 0 is never a valid Android resource id, so it can safely mean "no placeholder".
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder);
        }
        builder.into(view);
    }

    /**
     * Loads the picture as a Bitmap into the target.
     */
    public static void loadBitmap(Context context, String url, Target target) {
        request(glide(context), url).asBitmap().into(target);
    }

    // ---- avatars and portraits

    public static void loadAvatar(Context context, String url, ImageView view) {
        avatar(glide(context), url, view);
    }

    public static void loadAvatar(String url, ImageView view) {
        avatar(glide(), url, view);
    }

    public static void displayAvatar(String url, ImageView view) {
        avatar(glide(), url, view);
    }

    public static void loadHeader(Context context, String url, ImageView view) {
        avatar(glide(context), url, view);
    }

    public static void loadPortrait(String url, ImageView view) {
        avatar(glide(), url, view);
    }

    public static void loadPortrait(Fragment fragment, String url, ImageView view) {
        avatar(Glide.with(fragment), url, view);
    }

    public static void loadPortraitImage(String url, ImageView view) {
        avatar(glide(), url, view);
    }

    public static void loadPortraitImage(Fragment fragment, String url, ImageView view) {
        avatar(Glide.with(fragment), url, view);
    }

    public static void loadPortraitInActivity(Context activity, String url, ImageView view) {
        avatar(glide(activity), url, view);
    }

    // ---- local files

    public static void loadLocalImage(Context context, String path, ImageView view) {
        file(glide(context), path, view);
    }

    public static void loadLocalImage(String path, ImageView view) {
        file(glide(), path, view);
    }

    public static void loadFile(Context context, String path, ImageView view) {
        file(glide(context), path, view);
    }

    public static void loadFileImage(String path, ImageView view) {
        file(glide(), path, view);
    }

    public static void loadLocalIcon(String path, ImageView view) {
        file(glide(), path, view);
    }

    public static void displayFile(String path, ImageView view) {
        file(glide(), path, view);
    }

    // ---- downloads

    /**
     * Downloads the picture and saves it as a JPEG at filePath (off the main thread), telling the
     * callback before and after.
     */
    public static void load(Context context, String url, String filePath, FileCallback.saveFile callback) {
        // SaveBitmapTarget takes the decoded Bitmap and hands it, with the path and callback, to
        // FileUtil.saveBitmapAsync. Nothing is shown on screen.
        request(glide(context), url).asBitmap().into(new SaveBitmapTarget(filePath, callback));
    }

    /**
     * Blocking download into Glide's cache; must not run on the main thread.
     */
    public static File syncDownload(Context context, String url) throws Exception {
        // SIZE_ORIGINAL on both sides fetches the full-size data. get() blocks until the file is
        // in Glide's cache, and throws when the download fails.
        return glide(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    }

    /**
     * Draws a drawable resource into a bitmap and saves it as a JPEG at filePath.
     */
    public static void saveResourceToFile(Context context, int resId, String filePath) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A drawable with no intrinsic size, such as a color drawable that reports -1, is drawn at
        // 100 by 100 pixels.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 100;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 100;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw(); the default bounds are empty, and then nothing would
        // be painted.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // This form calls FileUtil.saveBitmapToFile, not the async form used by SaveBitmapTarget,
        // and no callback is told of the result.
        FileUtil.saveBitmapToFile(bitmap, filePath);
    }

    /**
     * A target that only saves: it holds the path and callback for the single bitmap it receives.
     */
    static class SaveBitmapTarget extends SimpleTarget<Bitmap> {
        final String filePath;
        final FileCallback.saveFile callback;

        SaveBitmapTarget(String filePath, FileCallback.saveFile callback) {
            this.filePath = filePath;
            this.callback = callback;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
            // Glide calls this on the main thread once the bitmap is ready; the save is passed on
            // from there.
            FileUtil.saveBitmapAsync(bitmap, filePath, callback);
        }
    }
}
