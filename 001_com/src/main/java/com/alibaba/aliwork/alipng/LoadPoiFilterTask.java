/*
 * Restores the POI filter list on its own thread from the copy that SaveFileTask writes. It picks
 * the app's external files directory, or the internal one if that is null, and reads
 * localdatafile/POIFilterList line by line into one string. It parses that string with fastjson as
 * a POIDetailFilterList and stores its content on the activity. A missing file, a read error or a
 * null parse result leaves the activity's list unchanged.
 */
package com.alibaba.aliwork.alipng;

import com.alibaba.aliwork.alipng.model.POIDetailFilterList;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

class LoadPoiFilterTask implements Runnable{
	final PngMainActivity activity;
	LoadPoiFilterTask(PngMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		File parentPath = activity.getExternalFilesDir(null);
		if(parentPath == null) {
			parentPath = activity.getFilesDir();
		}
		if(parentPath != null) {
			// This is the same directory and file name that SaveFileTask writes to, so a copy
			// saved there is found here.
			String path = parentPath.getAbsolutePath() + File.separator + "localdatafile" + File.separator;
			FileInputStream is = null;
			BufferedReader reader = null;
			String tempString = null;
			String json = null;
			try {
				File file = new File(path, "POIFilterList");
				if(file.exists()){
					is = new FileInputStream(file);
					reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder builder = new StringBuilder("");
					// readLine strips line terminators, so the lines are joined with no separator
					// between them.
					while ((tempString = reader.readLine()) != null) {
                        builder.append(tempString);
					}
                    json = builder.toString();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if(reader != null){
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(json != null) {
				POIDetailFilterList vo = JSON.parseObject(json, POIDetailFilterList.class); 
				if(vo != null) {
					activity.poiFilterList = vo.getContent();
				}
			}
		}
	}
}
