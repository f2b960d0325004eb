package com.taobao.mteam.blelocater;

/**
 * 定位数据更新(下载)的进度与结果回调。
 */
public interface UpdateDataNotifier {

	/**
	 * 下载进度，单位为字节。
	 */
	void onProgress(long curSize, long totalSize);

	/**
	 * 下载并解压结束，isSuccess表示是否成功。
	 */
	void onFinished(boolean isSuccess);
}
