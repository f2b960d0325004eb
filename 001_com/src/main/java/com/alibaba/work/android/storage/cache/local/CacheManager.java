package com.alibaba.work.android.storage.cache.local;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地对象缓存: a Serializable value is written to a file under the app's cache directory, so it
 * survives a restart and every get returns a fresh copy of the same type that was put (a
 * LinkedList comes back as a LinkedList). Other values, and values whose elements cannot be
 * serialized, are kept in memory only, by reference.
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final String CACHE_DIR = "object_cache";

    private static CacheManager instance;

    private final Map<String, Object> memoryCache = new HashMap<String, Object>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager();
            }
        }
        return instance;
    }

    /**
     * A null value removes the key.
     */
    public synchronized void put(Context context, String key, Object value) {
        remove(context, key);
        if (value == null) {
            return;
        }
        if (!(value instanceof Serializable) || !writeFile(cacheFile(context, key), value)) {
            memoryCache.put(key, value);
        }
    }

    private boolean writeFile(File file, Object value) {
        ObjectOutputStream out = null;
        boolean written = false;
        try {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeObject(value);
            out.flush();
            written = true;
        } catch (IOException e) {
            // e.g. an element of a list is not Serializable
            Log.e(TAG, "cannot write cache " + file.getName() + ": " + e.getMessage());
        } finally {
            closeQuietly(out);
        }
        if (!written) {
            // no partial file is left behind
            file.delete();
        }
        return written;
    }

    /**
     * @return the value last put under key, or null when there is none or the file is unreadable
     */
    public synchronized Object get(Context context, String key) {
        Object value = memoryCache.get(key);
        if (value != null) {
            return value;
        }
        File file = cacheFile(context, key);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            value = in.readObject();
        } catch (Exception e) {
            // an unreadable file (older class versions, partial writes) counts as no cache
            Log.e(TAG, "cannot read cache " + key + ": " + e.getMessage());
            file.delete();
            value = null;
        } finally {
            closeQuietly(in);
        }
        return value;
    }

    public synchronized void remove(Context context, String key) {
        memoryCache.remove(key);
        cacheFile(context, key).delete();
    }

    /**
     * The key is hex-encoded into the file name (four digits a char), so any key makes a valid,
     * distinct name.
     */
    private File cacheFile(Context context, String key) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        StringBuilder name = new StringBuilder("cache_");
        for (char c : key.toCharArray()) {
            name.append(String.format("%04x", (int) c));
        }
        return new File(dir, name.toString());
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
