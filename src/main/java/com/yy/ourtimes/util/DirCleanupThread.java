/*
 * Background thread that collects the files under path through FileUtil.collectFiles and passes
 * that list, with limit, to FileUtil.trimFileList, keeping the disk work off the caller's thread.
 */
package com.yy.ourtimes.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DirCleanupThread extends Thread {
    final String path;
    final int limit;

    DirCleanupThread(String path, int limit) {
        this.path = path;
        this.limit = limit;
    }

    @Override
    public void run() {
        super.run();
        List<File> fileList = new ArrayList<>();
        fileList = FileUtil.collectFiles(path, fileList);
        FileUtil.trimFileList(fileList, limit);
    }
}
