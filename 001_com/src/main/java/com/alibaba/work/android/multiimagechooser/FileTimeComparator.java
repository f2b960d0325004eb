package com.alibaba.work.android.multiimagechooser;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator<Object> {
    final AlbumActivity.DirectoryScanThread folder;

    FileTimeComparator(AlbumActivity.DirectoryScanThread scanThread) {
        this.folder = scanThread;
    }

    /**
     * Sorts newest first by last-modified time; equal times compare as 0.
     */
    public int compare(Object obj1, Object obj2) {
        return ((File) obj1).lastModified() > ((File) obj2).lastModified() ? -1 : ((File) obj1).lastModified() < ((File) obj2).lastModified() ? 1 : 0;
    }
}
