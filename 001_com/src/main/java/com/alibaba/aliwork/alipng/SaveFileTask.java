/*
 * Writes a string to a named file under localdatafile in the app's external files directory, or in
 * internal storage if that is null. PngMainActivity.saveToFile runs it on its own thread. Any
 * exception is printed and swallowed.
 */
package com.alibaba.aliwork.alipng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveFileTask implements Runnable {
	final PngMainActivity activity;
	private final String poiFilter;
	private final String fileName;
	
	SaveFileTask(PngMainActivity activity, String poiFilter, String fileName) {
		this.activity = activity;
		this.poiFilter = poiFilter;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		//write poi filter to disk
		byte[] bytes = poiFilter.getBytes();
		FileOutputStream fos = null;
		try {
			File parentPath = activity.getExternalFilesDir(null);
			
			if(parentPath == null) {
				parentPath = activity.getFilesDir();
			}
			
			if(parentPath == null){
				return;
			}
			parentPath = new File(parentPath.getAbsolutePath() + "/localdatafile/");
			// mkdirs creates the directory on first use. A failure here shows up as an exception
			// from FileOutputStream, which is caught below.
			parentPath.mkdirs();
			File file = new File(parentPath, fileName);
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
