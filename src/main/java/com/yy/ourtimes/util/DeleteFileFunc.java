/*
 * Deferred Rx function that deletes a file or directory, returning true on success and turning any
 * thrown error into false.
 */
package com.yy.ourtimes.util;

import java.io.File;

import rx.functions.Func0;

final class DeleteFileFunc implements Func0<Boolean> {
    final File file;

    DeleteFileFunc(File file) {
        this.file = file;
    }

    @Override
    public Boolean call() {
        try {
            FileUtil.deleteFileOrDir(file);
            return true;
        } catch (Throwable tr) {
        }
        return false;
    }
}
