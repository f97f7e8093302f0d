/*
 * A Fresco SimpleDraweeView that shows a gift icon from a drawable resource id, a URL string or a
 * Uri. The first two forms convert to a Uri and go through showImage(Uri), which installs a new
 * controller with tap-to-retry enabled.
 */
package com.yy.ourtimes.widget.gift;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiftIconView extends SimpleDraweeView {

    public static final String TAG = "GiftIconView";

    public GiftIconView(Context context) {
        super(context);
    }

    public GiftIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a Uri with the "res" scheme whose path is the id written in decimal.
     */
    public void showImage(@DrawableRes int drawableId) {
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(drawableId))
                .build();
        showImage(uri);
    }

    public void showImage(String url) {
        showImage(Uri.parse(url));
    }

    public void showImage(Uri uri) {

        Log.d(TAG, "showImage, uri: " + uri);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(true)
                .build();

        // A fresh controller replaces the previous one on every call.
        setController(controller);
    }
}
