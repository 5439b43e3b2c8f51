/*
 * Orders files newest first by last-modified time, so a list sorted with it starts with the most
 * recently changed file.
 */
package com.xiaomi.onetrack.logupload;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
    // Sorts the most recently modified file first.
    public int compareByModified(File f1, File f2) {
        long r1 = f1.lastModified();
        long r2 = f2.lastModified();

        // The arguments are swapped on purpose: with r1 = 100 and r2 = 200 the result is positive,
        // so the newer f2 sorts ahead of f1.
        return Long.compare(r2, r1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareByModified((File) o1, (File) o2);
    }
}
