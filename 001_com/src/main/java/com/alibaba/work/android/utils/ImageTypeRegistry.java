/*
 * Holds a lazily built list of upper-case image extension names. It also keeps a process-wide list
 * of ImageItem records, each with a drawable, a URL list, a position and a path.
 */
package com.alibaba.work.android.utils;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.LinkedList;

public class ImageTypeRegistry {
    private static LinkedList<String> imageTypes = null;

    public static LinkedList<String> getImageTypes() {
        // Built on the first call. The same mutable list is returned afterwards.
        if (imageTypes == null) {
            imageTypes = new LinkedList<String>();
            imageTypes.add("JPEG");
            imageTypes.add("JPG");
            imageTypes.add("PNG");
            imageTypes.add("GIF");
            imageTypes.add("BMP");
        }

        return imageTypes;
    }

    public static class ImageItem {
        public Drawable drawable;
        public ArrayList<String> urls = new ArrayList<String>();
        public int position = 0;
        public String path;
    }

    /**
     * Static and mutable, so every user in the process shares the same list.
     */
    public static ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
}
