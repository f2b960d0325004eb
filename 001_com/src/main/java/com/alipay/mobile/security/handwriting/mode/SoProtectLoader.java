/*
 * A process-wide singleton that loads a versioned native library, first by library name and then
 * by absolute path in the app's native library folder.
 */
package com.alipay.mobile.security.handwriting.mode;

import android.content.Context;

import com.alipay.mobile.security.handwriting.utils.SignatureLog;

import java.io.File;

/**
 * 按名字和版本加载 lib&lt;name&gt;_&lt;version&gt;.so：先按库名加载，失败时再从应用的 native 库目录
 * 按完整路径加载。
 */
public class SoProtectLoader {

    private static SoProtectLoader _instance;

    private Context mContext;

    private SoProtectLoader(Context context) {
        mContext = context;
    }

    /**
     * Only the first context passed is kept; later calls return the same instance, whatever
     * context they pass.
     */
    public synchronized static SoProtectLoader getInstance(Context context) {
        if (_instance == null) {
            _instance = new SoProtectLoader(context);
        }
        return _instance;
    }

    /**
     * 两种方式都失败时只记日志，返回 false。
     */
    public boolean loadSo(String name, String version) {
        // For name "abc" and version "1.0" this is "abc_1.0", which mapLibraryName turns into
        // "libabc_1.0.so" on Android.
        String libName = name + "_" + version;
        try {
            System.loadLibrary(libName);
            return true;
        } catch (Throwable e) {
            SignatureLog.e(e.toString());
        }
        try {
            if (mContext != null && mContext.getApplicationInfo() != null
                && mContext.getApplicationInfo().nativeLibraryDir != null) {
                File so = new File(mContext.getApplicationInfo().nativeLibraryDir,
                    System.mapLibraryName(libName));
                if (so.exists()) {
                    System.load(so.getAbsolutePath());
                    return true;
                }
            }
        } catch (Throwable e) {
            SignatureLog.e(e.toString());
        }
        return false;
    }
}
