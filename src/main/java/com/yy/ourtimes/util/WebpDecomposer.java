package com.yy.ourtimes.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Splits a downloaded gift webp into the frame files that gift animations play: PNGs named
 * "<interval ms>_<index>.png" in the webp's path without its suffix. The platform decoder gives
 * the first picture only, so an animated webp yields one frame shown for DEFAULT_INTERVAL_MS.
 */
public class WebpDecomposer {

    private static final int DEFAULT_INTERVAL_MS = 100;

    private final String webpPath;
    private final boolean force;
    private final File outputDir;

    public WebpDecomposer(String webpPath, boolean force) {
        this.webpPath = webpPath;
        this.force = force;
        String base = webpPath.endsWith(FileUtil.WEBP_SUFFIX)
                ? webpPath.substring(0, webpPath.length() - FileUtil.WEBP_SUFFIX.length()) : webpPath + "_frames";
        outputDir = new File(base);
    }

    public File getOutputDir() {
        return outputDir;
    }

    /**
     * Emits the output directory once the frames are written.
     */
    public Observable<File> decompose() {
        return Observable.fromCallable(new DecomposeCallable(this));
    }

    File writeFrames() throws IOException {
        if (force && outputDir.exists()) {
            FileUtil.deleteRecursively(outputDir);
        }
        if (!outputDir.isDirectory() && !outputDir.mkdirs()) {
            throw new IOException("can not make frame dir " + outputDir);
        }
        Bitmap frame = BitmapFactory.decodeFile(webpPath);
        if (frame == null) {
            throw new IOException("can not decode " + webpPath);
        }
        FileOutputStream out = new FileOutputStream(new File(outputDir, DEFAULT_INTERVAL_MS + "_0.png"));
        try {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return outputDir;
    }

    static class DecomposeCallable implements Callable<File> {
        final WebpDecomposer owner;

        DecomposeCallable(WebpDecomposer owner) {
            this.owner = owner;
        }

        @Override
        public File call() throws Exception {
            return owner.writeFrames();
        }
    }
}
