/*
 * Callback for a finished tile download, carrying the tile key and its raw bytes.
 */
package com.alibaba.work.android.widget.tile;

public interface TileDownloadListener {
	public void onDownloaded(TileKey tileKey, byte[] data);
}
