/*
 * Handles a map download: null results and results under 10000 bytes are passed on without
 * touching disk. Larger results go to the JSON cache file (fileType 0) or the bin cache file (any
 * other value).
 */
package com.alibaba.aliwork.alipng.mapdata;

import com.alibaba.aliwork.alipng.callback.HttpUtil;

/**下载结果回调：数据大于等于10000字节时写入缓存文件，再通知调用方。
 * 
 *
 */
class CacheSaver implements HttpUtil.ResultCallback {
	final MapDataStore store ;
	private final MapDataStore.Callback2 callback;
	private final int fileType;

	CacheSaver(MapDataStore store,
			MapDataStore.Callback2 callback , int fileType) {
		this.store = store ;
		this.callback = callback;
		this.fileType = fileType;
	}

	@Override
	public void onResult(Object result) {
		byte[] data = (byte[]) result;
		if (data != null) {
			if (data.length < 10000) {
				if (callback != null) {
					callback.onResult(false, data);
				}
			}else {
				boolean writeRet=store.writeFile(data,fileType);
				//写入缓存失败时删除对应的缓存文件
				if (!writeRet) {
					if (fileType==0) {
						store.deleteFiles(store.jsonPath);
					}else {
						store.deleteFiles(store.binPath);
					}
				}
				if (callback != null) {
					// Reported as remote even when the write failed, since data still holds the
					// downloaded bytes.
					callback.onResult(true, data);
				}
			}
		} else {
			if (callback != null) {
				callback.onResult(false, data);
			}
		}
	}
}
