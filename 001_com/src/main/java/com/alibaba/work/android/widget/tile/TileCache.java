/*
 * Supplies map tile bitmaps to a TileGrid from three tiers: an in-memory LRU cache, a directory
 * tree on disk and a background TileLoader. loadTile reports memory or disk hits to the grid at
 * once and otherwise submits the key for download; TileDownloadCallback then fills the memory
 * cache, notifies the grid and writes the raw bytes to disk. The loader's worker starts in the
 * constructor and runs until stopLoading.
 */
package com.alibaba.work.android.widget.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TileCache {
	private final String folderName = "gongwei_pic";
	LruCache<TileKey, Bitmap> memoryCache;
	private Context context;
	private File cacheDir;
	private TileLoader downloader;
	TileGrid grid;
	
	public TileCache(TileGrid grid, Context context) {
		this.context = context;
		this.grid = grid;
		// Capacity 50; with LruCache's default entry size of one, that is 50 bitmaps.
		memoryCache = new LruCache<TileKey, Bitmap>(50);
		
		// Internal storage is the default; external pictures storage replaces it only when the
		// state is MEDIA_MOUNTED, so a read-only card keeps internal storage.
		cacheDir = new File(context.getFilesDir(), folderName);
		if (isExternalStorageMounted() && isExternalStorageReadable()) {
			cacheDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
		}
		cacheDir.mkdir();
		downloader = new TileLoader(context, new TileDownloadCallback(this));
	    downloader.startWorker();
	}
	
	/**
	 * Ends the downloads for good, with the loader's threads.
	 */
	public void stopLoading() {
		downloader.stopWorker();
	}

	/**
	 * Memory and disk hits call grid.onTileLoaded synchronously on the calling thread; a miss is
	 * answered later through TileDownloadCallback, and only if the download yields decodable data.
	 */
	public void loadTile(TileKey tileKey) {
		Bitmap bitmap = memoryCache.get(tileKey);
		if(bitmap != null){
			grid.onTileLoaded(tileKey, bitmap);
		}else{
			bitmap = loadTileFromDisk(tileKey);
			if(bitmap != null){
				grid.onTileLoaded(tileKey, bitmap);
			}else{
				downloader.submit(tileKey);
			}
		}
	}
	
	private boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	private boolean isExternalStorageReadable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	// tiles are stored as <level>/<zoom>/<column>_<row>_<label>.jpg
	private Bitmap loadTileFromDisk(TileKey tileKey){
		Bitmap bitmap = null;
		if(cacheDir == null){
			return bitmap;
		}
		// Walks level directory, then zoom directory, then tile file, matching names ignoring
		// case; any missing step returns null. Level 3, zoom 2, column 5, row 7, label a is read
		// from 3/2/5_7_a.jpg.
		int level = tileKey.getLevel();
		int zoom = tileKey.getZoom();
		
		File file = null;
        File[] files = cacheDir.listFiles();
        if(files == null){
        	return bitmap;
        }
        for(int i = 0; i < files.length; i++){
        	if(String.valueOf(level).equalsIgnoreCase(files[i].getName())){
        		file = files[i];
        		break;
        	}
        }
        if(file == null){
        	return bitmap;
        }
        
        files = file.listFiles();
        if(files == null){
        	return bitmap;
        }
        file = null;
        for(int i = 0; i < files.length; i++){
        	if(String.valueOf(zoom).equalsIgnoreCase(files[i].getName())){
        		file = files[i];
        		break;
        	}
        }
        if(file == null){
        	return bitmap;
        }
        
        files = file.listFiles();
        if(files == null){
        	return bitmap;
        }
        for(int i = 0; i < files.length; i++){
        	file = files[i];
        	StringBuilder sb_key = new StringBuilder();
        	sb_key.append(tileKey.getColumn()).append("_");
        	sb_key.append(tileKey.getRow()).append("_").append(tileKey.getLabel()).append(".jpg");
        	if(sb_key.toString().equalsIgnoreCase(file.getName())){
        		// decodeFile may itself give null, in which case loadTile falls back to
        		// downloading.
        		bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        		break;
        	}
        }
		return bitmap;
	}
	
    /**
     * Creates the level and zoom directories as needed, deletes every file TileFileFilter matches
     * for this column and row whatever its label, then writes the downloaded bytes unchanged.
     */
    final void saveTileToDisk(TileKey tileKey, byte[] data){
    	if(cacheDir == null){
    		return;
    	}
    	int level = tileKey.getLevel();
		File levelDir = new File(cacheDir.getAbsolutePath() + File.separator + String.valueOf(level));
		if(!levelDir.exists()){
			levelDir.mkdir();
		}
		int zoom = tileKey.getZoom();
		File zoomDir = new File(levelDir.getAbsolutePath() + File.separator + String.valueOf(zoom));
		if(!zoomDir.exists()){
			zoomDir.mkdir();
		}
		int x = tileKey.getColumn();
		int y = tileKey.getRow();
		String label = tileKey.getLabel();
		// remove older versions of the same tile
		File[] oldFiles = zoomDir.listFiles(new TileFileFilter(this, x, y));
		if(oldFiles != null){
			for(File oldFile : oldFiles){
				oldFile.delete();
			}
		}
		StringBuilder sb_file = new StringBuilder();
		// Column 5, row 7, label a becomes 5_7_a.jpg, the name loadTileFromDisk looks for.
		sb_file.append(String.valueOf(x)).append("_").append(String.valueOf(y)).append("_").append(label).append(".jpg");
		File file = new File(zoomDir.getAbsolutePath() + File.separator + sb_file.toString());
		if(!file.exists()){
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				// A write failure is only logged; by now the bitmap has already reached the memory
				// cache and the grid.
				Log.e("loadManager", e.toString());
			}
		}
    }
}
