/*
 * Rx mapping step that turns one local WebP file path into an observable of its decomposition. It
 * returns an empty observable when the output directory already exists and decomposing is not
 * forced.
 */
package com.yy.ourtimes.util;

import com.yy.androidlib.util.logging.Logger;

import rx.Observable;
import rx.functions.Func1;

class WebpDecomposeFunc implements Func1<String, Observable<?>> {
    final WebpDecomposeRunnable task;

    WebpDecomposeFunc(WebpDecomposeRunnable task) {
        this.task = task;
    }

    @Override
    public Observable<?> call(String path) {
        Logger.info("WebP:FileUtil", "Decompose webp, path: %s", path);
        WebpDecomposer decomposer = new WebpDecomposer(path, task.forceDecompose);
        // The skip applies only when not forced; with forceDecompose true the decomposer runs even
        // if the output directory exists.
        if (!task.forceDecompose && decomposer.getOutputDir().exists() && decomposer.getOutputDir().isDirectory()) {
            Logger.info("WebP:FileUtil", "webp file had been decomposed, path: %s", path);
            return Observable.empty();
        }

        return decomposer.decompose();
    }
}
