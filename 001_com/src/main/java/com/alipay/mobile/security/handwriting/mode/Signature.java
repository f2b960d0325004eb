/*
 * Common contract for enrolment and identification: callers run init with the key, feed strokes
 * through setWritePoint, read the result from done and end with close.
 */
package com.alipay.mobile.security.handwriting.mode;

import com.alipay.mobile.security.api.SignatureResponse;

import java.util.List;

public interface Signature {
    // 没错误
    public static final  int ERROR_NONE = 3;
    // 太简单
    public static final int ERROR_TOO_SIMPLE = 2;

    // 太复杂
    public static final int ERROR_TOO_COMPLEXITY = 1;

    // 两次签名差异太大
    public static final int ERROR_DIFFERENCE = 0;

    /**
	 * 初始化
	 */
	public void init(byte[] key);

	/**
	 * 写入轨迹
	 */
	public void setWritePoint(List<SignaturePoint> points);

	/**
	 * 丢弃
	 */
	public void close();

	/**
	 * 结束
	 */
	public SignatureResponse done();
}
