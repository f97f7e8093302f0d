/*
 * Deferred Rx function that renames source to target and returns the File.renameTo result, which
 * is false when the rename fails.
 */
package com.yy.ourtimes.util;

import java.io.File;

import rx.functions.Func0;

final class RenameFileFunc implements Func0<Boolean> {
    final File source;
    final File target;

    RenameFileFunc(File source, File target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public Boolean call() {
        return source.renameTo(target);
    }
}
