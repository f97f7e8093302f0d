/*
 * Gets a local WebP file name for each given path through FileUtil, making up to three attempts
 * per path. It then feeds the names it obtained into an Rx chain that decomposes them one after
 * another.
 */
package com.yy.ourtimes.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;

final class WebpDecomposeRunnable implements Runnable {
    /**
     * Raw collection: each element is cast to String, so a non-String element throws
     * ClassCastException.
     */
    final Collection paths;
    final boolean forceDecompose;

    WebpDecomposeRunnable(Collection paths, boolean forceDecompose) {
        this.paths = paths;
        this.forceDecompose = forceDecompose;
    }

    @Override
    public void run() {
        List<String> webpFileList = new ArrayList<String>(paths.size());
        int retry = 0;
        for (Object path : paths) {
            // Reset per path so each path gets its own attempt count.
            retry = 0;
            // A path whose three attempts all return an empty name is dropped, so the list can be
            // shorter than paths.
            do {
                retry++;
                String filename = FileUtil.getWebpFileOrDownload((String) path, forceDecompose);
                if (!TextUtils.isEmpty(filename)) {
                    webpFileList.add(filename);
                    break;
                }
            } while (retry < 3);
        }

        // concatMap starts each decomposition only after the previous one completes, keeping the
        // order of the list.
        Observable.from(webpFileList)
                .concatMap(new WebpDecomposeFunc(this))
                .subscribe(RxUtils.<Object>loggingSubscriber("WebP:FileUtil"));
    }
}
