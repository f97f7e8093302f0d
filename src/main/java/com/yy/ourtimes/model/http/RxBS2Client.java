/*
 * Both public methods build a JPEG RequestBody and wrap the blocking upload in an UploadCallable.
 * Nothing is sent until the Observable is subscribed, and the work then runs on Schedulers.io().
 * upload builds the URL from the configured base URL, posts the body and returns the trimmed
 * reply. A status outside 200-299 becomes an IOException, which fromCallable delivers to the
 * subscriber as onError.
 */
package com.yy.ourtimes.model.http;

import android.graphics.Bitmap;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.common.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Uploads images to the picture store of the backend: the bytes are POSTed to
 * {@code <base url>/bs2/upload?bucket=<bucket>&name=<file name>} and the reply body is the URL of the
 * stored picture, which the Observable emits (on an io thread).
 */
public class RxBS2Client {

    private static final String TAG = "RxBS2Client";
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    /**
     * Each instance has its own client; uploads allow 30 seconds for writing and reading but only
     * 8 for connecting.
     */
    private final OkHttpClient client = new OkHttpClient();

    public RxBS2Client() {
        client.setConnectTimeout(8, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public Observable<String> uploadImageFile(String bucket, String filePath) {
        File file = new File(filePath);
        // The file is read only when the body is written during the upload. It is sent as
        // image/jpeg under its own file name, whatever its real format.
        return Observable.fromCallable(new UploadCallable(this, bucket, file.getName(), RequestBody.create(JPEG, file)))
                .subscribeOn(Schedulers.io());
    }

    public Observable<String> uploadImage(String bucket, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compression at quality 90 happens here on the calling thread, before any subscription,
        // and the whole JPEG is held in memory. The name is the current time in milliseconds
        // followed by .jpg.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        String name = System.currentTimeMillis() + ".jpg";
        return Observable.fromCallable(new UploadCallable(this, bucket, name, RequestBody.create(JPEG, out.toByteArray())))
                .subscribeOn(Schedulers.io());
    }

    String upload(String bucket, String name, RequestBody body) throws IOException {
        String url = Config.INSTANCE.getBaseUrl() + "/bs2/upload?bucket=" + bucket + "&name=" + name;
        Request request = new Request.Builder().url(url).post(body).build();
        Response response = client.newCall(request).execute();
        // isSuccessful is true only for statuses 200-299; any other status fails the Observable.
        if (!response.isSuccessful()) {
            throw new IOException("upload failed, http status " + response.code());
        }
        // Trimming drops surrounding whitespace such as a trailing newline, so the emitted value
        // is just the picture URL.
        String imageUrl = response.body().string().trim();
        Logger.info(TAG, "uploaded %s to %s", name, imageUrl);
        return imageUrl;
    }

    /**
     * Holds the upload arguments so upload runs only when the callable is called. fromCallable
     * calls it once per subscription, so subscribing twice uploads twice.
     */
    static class UploadCallable implements Callable<String> {
        final RxBS2Client owner;
        final String bucket;
        final String name;
        final RequestBody body;

        UploadCallable(RxBS2Client owner, String bucket, String name, RequestBody body) {
            this.owner = owner;
            this.bucket = bucket;
            this.name = name;
            this.body = body;
        }

        @Override
        public String call() throws Exception {
            return owner.upload(bucket, name, body);
        }
    }
}
