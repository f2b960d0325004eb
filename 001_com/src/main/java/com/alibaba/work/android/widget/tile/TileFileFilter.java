package com.alibaba.work.android.widget.tile;

import java.io.File;
import java.io.FilenameFilter;

class TileFileFilter implements FilenameFilter {

	final TileCache cache;
	private final int x;
	private final int y;
	
	TileFileFilter(TileCache tileCache, int x, int y){
		this.cache = tileCache;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Accepts any name starting with "<x>_<y>" not followed by a further digit, so every label of that tile matches.
	 */
	@Override
	public boolean accept(File dir, String filename) {
		StringBuilder sb_key = new StringBuilder();
		sb_key.append(String.valueOf(x)).append("_").append(String.valueOf(y));
		String key = sb_key.toString();
		return filename.startsWith(key)
				&& (filename.length() == key.length() || !Character.isDigit(filename.charAt(key.length())));
	}

}
