/*
 * Stand-in for the block cache SDK (com.taobao.nbcache.MultiNBCache): a small disk cache in named
 * blocks. Each block is a directory under <cacheDir>/<cacheName>/, each entry one file named by
 * the hex of its key, holding an 8-byte expiry time (ms, 0 = never) and the value (gzipped when
 * the block compresses). A block over its size drops its oldest entries when it is removable, and
 * refuses the write otherwise. "Encrypted" blocks are stored like the others (no encryption here).
 */
package com.taobao.nbcache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static cache of named blocks. Only the calls the app makes are offered.
 */
public class MultiNBCache {

    private static volatile File root;

    private static final Map<String, ConfigObject> configs = new ConcurrentHashMap<String, ConfigObject>();

    public static boolean isInited() {
        return root != null;
    }

    public static synchronized boolean init(String cacheName, Context context) {
        if (context == null || cacheName == null || cacheName.length() == 0) {
            return false;
        }
        File dir = new File(context.getCacheDir(), cacheName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        root = dir;
        return true;
    }

    public static boolean setBlockConfig(String blockName, ConfigObject config) {
        if (blockName == null || config == null) {
            return false;
        }
        configs.put(blockName, config);
        File dir = blockDir(blockName);
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static byte[] read(String blockName, String key) {
        return read(blockName, key, config(blockName).isCompress);
    }

    public static byte[] readWithNoEncrypt(String blockName, String key) {
        return read(blockName, key);
    }

    /**
     * @param overwrite      false keeps an existing entry and answers false
     * @param expireSeconds  -1 (or 0) never expires
     */
    public static boolean write(String blockName, String key, byte[] value, boolean overwrite, int expireSeconds) {
        File file = entryFile(blockName, key);
        if (file == null || value == null) {
            return false;
        }
        ConfigObject config = config(blockName);
        synchronized (MultiNBCache.class) {
            if (file.exists() && !overwrite) {
                return false;
            }
            try {
                byte[] data = config.isCompress ? gzip(value) : value;
                long expiry = expireSeconds > 0 ? System.currentTimeMillis() + expireSeconds * 1000L : 0L;
                if (!makeRoom(file.getParentFile(), config, data.length + 8, file)) {
                    return false;
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    for (int i = 7; i >= 0; i--) {
                        out.write((int) (expiry >>> (i * 8)) & 0xff);
                    }
                    out.write(data);
                } finally {
                    out.close();
                }
                return true;
            } catch (IOException e) {
                file.delete();
                return false;
            }
        }
    }

    public static boolean writeWithNoEncrypt(String blockName, String key, byte[] value, boolean overwrite, int expireSeconds) {
        return write(blockName, key, value, overwrite, expireSeconds);
    }

    public static boolean removeWithNoEncrypt(String blockName, String key) {
        File file = entryFile(blockName, key);
        synchronized (MultiNBCache.class) {
            return file != null && file.exists() && file.delete();
        }
    }

    /**
     * The keys of the block's live entries; an empty array when there are none.
     */
    public static String[] getAllKey(String blockName) {
        File dir = blockDir(blockName);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return new String[0];
        }
        List<String> keys = new ArrayList<String>();
        for (File file : files) {
            String key = unhex(file.getName());
            if (key != null && read(blockName, key, config(blockName).isCompress) != null) {
                keys.add(key);
            }
        }
        return keys.toArray(new String[keys.size()]);
    }

    private static byte[] read(String blockName, String key, boolean compressed) {
        File file = entryFile(blockName, key);
        if (file == null) {
            return null;
        }
        synchronized (MultiNBCache.class) {
            if (!file.isFile()) {
                return null;
            }
            try {
                byte[] all = readAll(new FileInputStream(file));
                if (all.length < 8) {
                    return null;
                }
                long expiry = 0;
                for (int i = 0; i < 8; i++) {
                    expiry = (expiry << 8) | (all[i] & 0xff);
                }
                if (expiry > 0 && System.currentTimeMillis() >= expiry) {
                    file.delete();
                    return null;
                }
                byte[] data = Arrays.copyOfRange(all, 8, all.length);
                file.setLastModified(System.currentTimeMillis());
                return compressed ? readAll(new GZIPInputStream(new ByteArrayInputStream(data))) : data;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Frees the block down to its size (the entry being replaced does not count); false when that
     * needs removing entries and the block does not allow it.
     */
    private static boolean makeRoom(File dir, ConfigObject config, long needed, File replaced) {
        long limit = Math.max(1, config.blockSize) * 1024L * 1024L;
        if (needed > limit) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        long used = 0;
        List<File> others = new ArrayList<File>();
        for (File file : files) {
            if (!file.equals(replaced)) {
                used += file.length();
                others.add(file);
            }
        }
        if (used + needed <= limit) {
            return true;
        }
        if (!config.isRemovable) {
            return false;
        }
        File[] sorted = others.toArray(new File[others.size()]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.lastModified() < b.lastModified() ? -1 : (a.lastModified() == b.lastModified() ? 0 : 1);
            }
        });
        for (File file : sorted) {
            if (used + needed <= limit) {
                break;
            }
            used -= file.length();
            file.delete();
        }
        return true;
    }

    private static ConfigObject config(String blockName) {
        ConfigObject config = blockName == null ? null : configs.get(blockName);
        return config != null ? config : new ConfigObject();
    }

    private static File blockDir(String blockName) {
        File dir = root;
        if (dir == null || blockName == null || blockName.length() == 0) {
            return null;
        }
        return new File(dir, hex(blockName));
    }

    private static File entryFile(String blockName, String key) {
        File dir = blockDir(blockName);
        if (dir == null || key == null) {
            return null;
        }
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, hex(key));
    }

    private static String hex(String text) {
        try {
            byte[] bytes = text.getBytes("UTF-8");
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (IOException e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    private static String unhex(String name) {
        if (name.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[name.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(name.charAt(2 * i), 16);
            int lo = Character.digit(name.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(data);
        gzip.close();
        return bos.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
