package com.yy.ourtimes.model.callback;

import android.graphics.Bitmap;

/**
 * Hooks around saving a downloaded image to a file.
 */
public interface FileCallback {

    interface saveFile {
        /** May replace the bitmap to save; null keeps the original. */
        Bitmap beforeFileSaved(Bitmap bitmap);

        /** Called once the save has ended, unless the download or the write failed. */
        void afterFileSaved();
    }
}
