/*
 * Rx Func0 that creates dir along with any missing parents, giving false when nothing was created,
 * including when the directory already exists.
 */
package com.yy.ourtimes.util;

import java.io.File;

import rx.functions.Func0;

final class MakeDirsFunc implements Func0 {
    final File dir;

    MakeDirsFunc(File dir) {
        this.dir = dir;
    }

    @Override
    public Object call() {
        return makeDirs();
    }

    public Boolean makeDirs() {
        return dir.mkdirs();
    }
}
