/*
 * Encodes a bitmap as a full-quality JPEG on its own thread and writes it to a new file at
 * filePath. An optional callback may swap in a different bitmap before encoding, and it is told
 * when the save attempt ends without an I/O error. The whole image is compressed into memory
 * first, so the file is created and written only after encoding has finished.
 */
package com.yy.ourtimes.util;

import android.graphics.Bitmap;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.model.callback.FileCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class BitmapSaveThread extends Thread {
    final Bitmap bitmap;
    final FileCallback.saveFile callback;
    final String filePath;

    BitmapSaveThread(Bitmap bitmap, FileCallback.saveFile callback, String filePath) {
        this.bitmap = bitmap;
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        super.run();
        Bitmap resource = this.bitmap;
        Logger.info("FileUtil", "bitmap begin to saved----->resource = " + this.bitmap.hashCode());
        // beforeFileSaved is called once to test for a replacement and again to take it, so it
        // runs twice whenever it returns a bitmap.
        if (callback != null && callback.beforeFileSaved(resource) != null) {
            resource = callback.beforeFileSaved(resource);
        }
        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
        Logger.info("FileUtil", " resource----->isRecycler = " + resource.hashCode() + "," + resource.isRecycled());
        resource.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
        File f = new File(filePath);
        FileOutputStream fos = null;
        boolean failed = false;
        try {
            // createNewFile returns false when the file already exists; that file is then left as
            // it is and nothing is written.
            if (f.createNewFile()) {
                fos = new FileOutputStream(f);
                fos.write(stream1.toByteArray());
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            failed = true;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    stream1.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (failed) {
                f.delete();
            }
            // afterFileSaved runs in finally, so it fires even when the write was skipped; a
            // failed write removes the partial file and does not fire it.
            if (callback != null && !failed) {
                callback.afterFileSaved();
            }
        }

        Logger.info("FileUtil", "resource  saved  success-----> resource = " + this.bitmap.hashCode());
    }

}
