/*
 * Orders File objects by last-modified time, newest first: a newer lhs gives -1, an older one 1,
 * and equal times 0. Every element must be a File, or the casts throw ClassCastException.
 */
package com.alibaba.work.android.multiimagechooser;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator<Object> {
    final AlbumActivity.DirectoryScanThread scanThread;

    FileTimeComparator(AlbumActivity.DirectoryScanThread scanThread) {
        this.scanThread = scanThread;
    }

    public int compare(Object lhs, Object rhs) {
        return ((File) lhs).lastModified() > ((File) rhs).lastModified() ? -1 : ((File) lhs).lastModified() < ((File) rhs).lastModified() ? 1 : 0;
    }
}
