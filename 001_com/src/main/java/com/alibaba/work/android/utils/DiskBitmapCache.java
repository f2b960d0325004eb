/*
 * Stores bitmaps as JPEG files, quality 70, in one directory, with file names built from a URL
 * hash. An access-ordered LinkedHashMap tracks the files so the least recently used entry comes
 * first. put writes the file, records it and then evicts. get decodes a known path or adopts a
 * matching file already on disk. Both hold the map's lock, so addEntry and evictOldEntries update
 * entryCount and totalSize under that lock. Limits are 64 entries and maxBytes of recorded file
 * length.
 */
package com.alibaba.work.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskBitmapCache {
    private static final FilenameFilter cacheFileFilter = new CacheFileFilter();
    private final Map<String, String> lruMap;
    private final File cacheDir;
    private int entryCount = 0;
    /**
     * Sum, in bytes, of the file lengths recorded in addEntry, held as an int.
     */
    private int totalSize = 0;
    private final int maxEntries = 64;
    private long maxBytes = 5 * 1024 * 1024;
    private CompressFormat compressFormat = CompressFormat.JPEG;
    private int quality = 70;
    private final int bufferSize = 4096;

    private DiskBitmapCache(File cacheDir, long maxBytes) {
        // The true flag orders iteration by access, so get and put move a key to the end and the
        // first entry is the next to evict.
        this.lruMap = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75F, true));
        this.cacheDir = cacheDir;
        this.maxBytes = maxBytes;
    }

    /**
     * Returns null when the directory cannot be made or written, so callers must check. mkdir
     * creates only the last path component.
     */
    public static DiskBitmapCache create(Context context, File directory, long maxBytes) {
        if (!directory.exists()) {
            directory.mkdir();
        }

        return directory.isDirectory() && directory.canWrite() ? new DiskBitmapCache(directory, maxBytes) : null;
    }

    public void put(String urlHash, Bitmap bitmap) {
        synchronized (lruMap) {
            // A key already present is not rewritten, so a later bitmap for the same hash is
            // ignored. I/O failures leave the cache unchanged.
            if (lruMap.get(urlHash) == null) {
                try {
                    String filePath = buildCacheFileName(cacheDir, urlHash);
                    // The entry is recorded only when compress reports success.
                    if (writeBitmap(bitmap, filePath)) {
                        addEntry(urlHash, filePath);
                        evictOldEntries();
                    }
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                }
            }
        }
    }

    private void addEntry(String urlHash, String filePath) {
        lruMap.put(urlHash, filePath);

        // entryCount is taken from the map size, not counted up, so it always equals the number of
        // keys.
        this.entryCount = this.lruMap.size();
        this.totalSize += new File(filePath).length();
    }

    private void evictOldEntries() {
        int evictCount = 0;

        // 每次最多淘汰4个最久未使用的条目
        while (evictCount < 4 && (this.entryCount > this.maxEntries || this.totalSize > this.maxBytes)) {
            Map.Entry<String, String> entry = this.lruMap.entrySet().iterator().next();
            File file = new File(entry.getValue());
            long fileSize = file.length();
            this.lruMap.remove(entry.getKey());
            file.delete();
            this.entryCount = this.lruMap.size();
            // The length is read before the file is deleted, so the size can still be subtracted
            // afterwards.
            this.totalSize = (int) ((long) this.totalSize - fileSize);
            ++evictCount;
        }
    }

    public Bitmap get(String urlHash) {
        Bitmap bitmap = null;
        synchronized (lruMap) {
            try {
                String filePath = lruMap.get(urlHash);
                if (filePath != null) {
                    bitmap = BitmapFactory.decodeFile(filePath);
                } else {
                    // A key missing from the map still checks the disk. A file from an earlier
                    // instance is then recorded and counted.
                    filePath = buildCacheFileName(cacheDir, urlHash);
                    if (!new File(filePath).exists()) {
                        return null;
                    }

                    addEntry(urlHash, filePath);
                    bitmap = BitmapFactory.decodeFile(filePath);
                }
            } catch (OutOfMemoryError e) {

            }
        }

        return bitmap;
    }

    /**
     * Unlike buildCacheFileName, this uses the app's cache directory and the raw hash with no
     * prefix.
     */
    public static File getCacheFile(Context context, String urlHash) {
        String cacheDir = context.getCacheDir().getPath();
        return new File(new StringBuilder().append(cacheDir).append(File.separator).append(urlHash).toString());
    }

    public static String buildCacheFileName(File directory, String urlHash) {
        String filePath = null;
        try {
            // Asterisks are removed and the rest is URL-encoded so the hash forms one file name.
            // For example, "a*b/c" becomes "cache_ab%2Fc".
            String tempUrlHash = urlHash.replace("*", "");
            filePath = new StringBuilder().append(directory.getAbsolutePath()).append(File.separator).append("cache_")
                    .append(URLEncoder.encode(tempUrlHash, "UTF-8")).toString();
        } catch (UnsupportedEncodingException e) {
        }

        return filePath;
    }

    private boolean writeBitmap(Bitmap bitmap, String filePath) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(filePath), bufferSize);
            // The stream is closed in finally whether or not compress succeeds, and the method
            // returns compress's own result.
            return bitmap.compress(compressFormat, quality, outputStream);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

}
