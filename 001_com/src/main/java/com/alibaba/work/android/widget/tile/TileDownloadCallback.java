/*
 * Receives downloaded tile bytes; null or undecodable data is dropped, otherwise the bitmap goes
 * into the memory cache, then to the grid, and the raw bytes are saved to disk.
 */
package com.alibaba.work.android.widget.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class TileDownloadCallback implements TileDownloadListener {
	
	final TileCache cache;
	
	TileDownloadCallback(TileCache tileCache){
		this.cache = tileCache;
	}
	
	public void onDownloaded(TileKey tileKey, byte[] data){
	    if(data != null){
	    	Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	    	if(bitmap == null){
	    		return;
	    	}
    	    cache.memoryCache.put(tileKey, bitmap);
	    	cache.grid.onTileLoaded(tileKey, bitmap);
	    	cache.saveTileToDisk(tileKey, data);
	    }
	}
}
