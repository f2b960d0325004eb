/*
 * Receives each SignatureResponse that a signature view reports.
 */
package com.alipay.mobile.security.api;

/**
 * 回调接口
 * 
 */
public interface SignatureCallback {

	public void writeCompleted(SignatureResponse response);

}
