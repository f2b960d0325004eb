/*
 * Wraps a native signature algorithm library behind a lazily created singleton. A static block
 * tries to load the library with its version suffix and logs any failure. While that flag stays
 * false, every getInstance call asks SoProtectLoader to load the same library and version instead.
 * The native methods take points and templates as strings and return strings.
 */
package com.alipay.mobile.security.signature.algorithm;

import android.content.Context;

import com.alipay.mobile.security.handwriting.mode.SoProtectLoader;
import com.alipay.mobile.security.handwriting.utils.SignatureLog;

public class SigAlgorithm {
  private static SigAlgorithm _instance = null;
  private static boolean isLoadSuccess = false;
  private static final String Version = "v3";

  static {
      try {
          System.loadLibrary("sigAlgorithm_" + Version);
          isLoadSuccess = true;
      } catch (Throwable e) {
          SignatureLog.e(e.toString());
      }
  }

  public native String sigRecog(String points, String template, int szTemplate);

  public native String sigComplex(String points);

  public native String init(byte[] sigBytes);

  public native String close();

  public native String sigRecog2(String[] category, String points);

  private SigAlgorithm() {
  }

  public synchronized static SigAlgorithm getInstance(Context javaContext) {
    if (!isLoadSuccess) {
        SoProtectLoader.getInstance(javaContext).loadSo("sigAlgorithm", Version);
    }
    if (_instance == null) {
      _instance = new SigAlgorithm();
    }
    return _instance;
  }

}
