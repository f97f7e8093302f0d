/*
 * Hooks into file saving for the owner. Nothing is transformed before a save, and after each save
 * the portrait directory is trimmed with a limit argument of 1.
 */
package com.yy.ourtimes.model.http;

import android.graphics.Bitmap;

import com.yy.ourtimes.model.callback.FileCallback;
import com.yy.ourtimes.util.FileUtil;

/**
 * Trims the saved portrait files after a file has been saved.
 */
class FileSaveCallback implements FileCallback.saveFile {

    final AccountHttpClient owner;

    FileSaveCallback(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public void afterFileSaved() {
        FileUtil.trimDirectory(FileUtil.getPortraitDir(), 1);
    }

    @Override
    public Bitmap beforeFileSaved(Bitmap bitmap) {
        return null;
    }
}
