package com.alipay.mobile.security.api;

/**
 * 手写签名业务接口
 * 
 */
public interface SignatureView {

	/**
	 * 初始化
	 * 
	 * @param parameter
	 */
	void init(SignatureParameter parameter);

	/**
	 * 关闭
	 */
	void close();

	/**
	 * 设置代理服务器地址
	 * 
	 * @param url
	 */
	void setProxyUrl(String url);

	/**
	 * 设置手写笔迹宽度
	 * 
	 * @param width
	 */
	void setStrokeWidth(int width);

	/**
	 * 设置手写笔迹颜色
	 * 
	 * @param color
	 */
	void setStrokeColor(int color);

	/**
	 * 设置可以写字
	 * 
	 * @param enable
	 */
	void setEnable(boolean enable);

	/**
	 * 设置自动回调时间
	 * 
	 * @param writeInterval
	 */
	void setWriteInterval(int writeInterval);

	void setSignatureCallback(SignatureCallback callback);

}
