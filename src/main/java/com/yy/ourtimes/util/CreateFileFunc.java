/*
 * Rx Func0 that replaces any file or directory at the path with a new empty file and returns
 * whether creation succeeded.
 */
package com.yy.ourtimes.util;

import com.yy.androidlib.util.logging.Logger;

import java.io.File;

import rx.functions.Func0;

final class CreateFileFunc implements Func0 {

    final File file;

    CreateFileFunc(File file) {
        this.file = file;
    }

    @Override
    public Object call() {
        return createFile();
    }

    public Boolean createFile() {
        try {
            if (file.exists()) {
                FileUtil.deleteFileOrDir(file);
            }
            return file.createNewFile();
        } catch (Throwable e) {
            // Any failure, such as a missing parent directory, is logged and reported as false
            // instead of being thrown.
            Logger.error("FileUtil", "Create new file failed, %s", file.getPath(), e);
            return false;
        }
    }
}
