/*
 * Stand-in for the security guard's adapter layer (com.taobao.wireless.security.adapter.g): the
 * package validity check: each named file must be found, as an absolute path, in the app's files
 * directory, or as an entry of the app's package file (its code path, e.g. "classes.dex",
 * "assets/x") when that is a readable archive. The result counts the files not found.
 */
package com.taobao.wireless.security.adapter.g;

import android.content.ContextWrapper;

import java.io.File;
import java.util.zip.ZipFile;

public class b implements a_2 {

    private final ContextWrapper context;

    public b(ContextWrapper context) {
        this.context = context;
    }

    @Override
    public int a(String... files) {
        int failed = 0;
        ZipFile pkg = null;
        try {
            String codePath = context.getPackageCodePath();
            if (codePath != null && new File(codePath).isFile()) {
                pkg = new ZipFile(codePath);
            }
        } catch (Exception e) {
            pkg = null;
        }
        try {
            for (String name : files == null ? new String[0] : files) {
                if (name == null || !(new File(name).isAbsolute() && new File(name).exists()
                        || new File(context.getFilesDir(), name).exists()
                        || pkg != null && pkg.getEntry(name) != null)) {
                    failed++;
                }
            }
        } finally {
            if (pkg != null) {
                try {
                    pkg.close();
                } catch (Exception e) {
                    // nothing to undo
                }
            }
        }
        return failed;
    }
}
