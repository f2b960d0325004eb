/*
 * Plain result holder whose defaults are not successful, score 0 and error code 1.
 */
package com.alipay.mobile.security.signature.algorithm;

public class SigAlgorithmResult {
  public Boolean isSuccess = false;
  public int score = 0;
  public int errorCode = 1;
}
