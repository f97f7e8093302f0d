/*
 * Orders files oldest-first by last-modified time, comparing the long values directly rather than
 * subtracting them, which could overflow an int.
 */
package com.yy.ourtimes.util;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByModified((File) lhs, (File) rhs);
    }

    public int compareByModified(final File file1, final File file2) {
        return file1.lastModified() < file2.lastModified() ? -1 : (file1.lastModified() == file2.lastModified() ? 0 : 1);

    }
}
