/*
 * Stand-in for the security guard's adapter layer (com.taobao.wireless.security.adapter.l): the
 * static data store. Its data is packed with the app: here the class-path file
 * securityguard-static.properties of stubs/ (or the file named by the system property
 * stub.securityguard.static), with the lines
 *   appkey.<index>=<app key>        app keys by index (the mtop env value: 0 online, 1 pre, 2 daily)
 *   secret.<app key>=<secret>       the signing secret of an app key (see adapter.i.c)
 *   extra.<key>=<value>             extra data by key
 * The stand-in server reads the same file to check signatures.
 */
package com.taobao.wireless.security.adapter.l;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class b implements a_2 {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_APP_KEY = 1;
    public static final int TYPE_EXTRA_DATA = 2;

    private static Properties data;

    /**
     * The packed data, read once.
     */
    static synchronized Properties data() {
        if (data == null) {
            Properties p = new Properties();
            try {
                String file = System.getProperty("stub.securityguard.static");
                InputStream in = file != null ? new FileInputStream(file)
                        : b.class.getResourceAsStream("/securityguard-static.properties");
                if (in != null) {
                    try {
                        p.load(new InputStreamReader(in, "UTF-8"));
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data = p;
        }
        return data;
    }

    /**
     * The signing secret of an app key, or null when the key is not packed with the app.
     */
    public static String secret(String appKey) {
        return appKey == null ? null : data().getProperty("secret." + appKey);
    }

    @Override
    public String a(int index, String extra) {
        return data().getProperty("appkey." + index);
    }

    @Override
    public String a(String key, String extra) {
        return data().getProperty("extra." + key);
    }

    @Override
    public int b(String key, String extra) {
        if (secret(key) != null) {
            return TYPE_APP_KEY;
        }
        return data().getProperty("extra." + key) != null ? TYPE_EXTRA_DATA : TYPE_NONE;
    }
}
