/*
 * Stand-in for the security guard SDK (com.taobao.wireless.security.sdk.SecurityGuardManager): the
 * entry to its components. Each install gets its own random AES key, made on first use and kept in
 * the app's SharedPreferences ("securityguard"); the dynamic data store keeps its values encrypted
 * with it in the preferences "securityguard_dds". Signing and the security body use the app key's
 * secret from the static data store (adapter.l.b); the security body also carries the device
 * token of com.taobao.dp.DeviceSecuritySDK.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.securityjni.GlobalInit;
import com.taobao.wireless.security.adapter.i.c;
import com.taobao.wireless.security.adapter.l.b;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {

    private static final String PREFS = "securityguard";
    private static final String PREFS_DDS = "securityguard_dds";
    private static final String INSTALL_KEY = "install_key";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static SecurityGuardManager instance;

    private final Context context;
    private byte[] key;

    private SecurityGuardManager(Context context) {
        this.context = context;
    }

    /** One per application; another application (a new install) gets its own. */
    public static synchronized SecurityGuardManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SecurityGuardManager(app);
        }
        return instance;
    }

    /**
     * Prepares the install's key for the app of the given context.
     */
    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            @Override
            public int initialize(Context context) {
                try {
                    getInstance(context).key();
                    return 0;
                } catch (Exception e) {
                    GlobalInit.report(e);
                    return 1;
                }
            }
        };
    }

    /**
     * The install's AES key, made and stored on first use.
     */
    synchronized byte[] key() {
        if (key == null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = sp.getString(INSTALL_KEY, null);
            if (stored != null) {
                key = Base64.getDecoder().decode(stored);
            } else {
                key = new byte[16];
                RANDOM.nextBytes(key);
                sp.edit().putString(INSTALL_KEY, Base64.getEncoder().encodeToString(key)).commit();
            }
        }
        return key;
    }

    /**
     * AES/CBC with a random IV written before the cipher text, as Base64 without line breaks.
     */
    String encrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            byte[] body = c.doFinal(data.getBytes("UTF-8"));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            GlobalInit.report(e);
            return null;
        }
    }

    /**
     * Undoes encrypt; line breaks in the Base64 are ignored.
     */
    String decrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] in = Base64.getMimeDecoder().decode(data);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(c.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            GlobalInit.report(e);
            return null;
        }
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncrypt(String data) {
                return encrypt(data);
            }

            @Override
            public String dynamicDecrypt(String data) {
                return decrypt(data);
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final SharedPreferences sp = context.getSharedPreferences(PREFS_DDS, Context.MODE_PRIVATE);
        return new IDynamicDataStoreComponent() {
            @Override
            public int putString(String k, String v) {
                if (k == null) {
                    return 0;
                }
                if (v == null) {
                    return sp.edit().remove(k).commit() ? 1 : 0;
                }
                String enc = encrypt(v);
                return enc != null && sp.edit().putString(k, enc).commit() ? 1 : 0;
            }

            @Override
            public String getString(String k) {
                return k == null ? null : decrypt(sp.getString(k, null));
            }

            @Override
            public void removeString(String k) {
                if (k != null) {
                    sp.edit().remove(k).commit();
                }
            }
        };
    }

    /**
     * Signs with adapter.i.c as lower-case hex; a null app key means the global one (GlobalInit).
     */
    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext ctx) {
                if (ctx == null) {
                    return null;
                }
                String appKey = ctx.appKey != null ? ctx.appKey : GlobalInit.getGlobalAppKey();
                return new c().a(ctx.paramMap, appKey, ctx.requestType, null, true);
            }
        };
    }

    /**
     * The body is Base64 (no line breaks) of "time|device token|sign", where sign is the hex
     * HMAC-SHA1 of "time|device token|data" keyed with the app key's secret.
     */
    public ISecurityBodyComponent getSecurityBodyComp() {
        return new ISecurityBodyComponent() {
            @Override
            public boolean initSecurityBody(String appKey) {
                return b.secret(appKey) != null;
            }

            @Override
            public String getSecurityBodyData(String data, String appKey) {
                String secret = b.secret(appKey);
                if (data == null || secret == null) {
                    return null;
                }
                try {
                    String head = System.currentTimeMillis() + "|" + DeviceSecuritySDK.getInstance(context).getSecurityToken();
                    StringBuilder sign = new StringBuilder();
                    for (byte x : c.hmac(secret, (head + "|" + data).getBytes("UTF-8"))) {
                        sign.append(String.format("%02x", x & 0xff));
                    }
                    return Base64.getEncoder().encodeToString((head + "|" + sign).getBytes("UTF-8"));
                } catch (Exception e) {
                    GlobalInit.report(e);
                    return null;
                }
            }
        };
    }
}
