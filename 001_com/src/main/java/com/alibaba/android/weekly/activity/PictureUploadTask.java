package com.alibaba.android.weekly.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.alibaba.aliwork.api.FileUploadApi;
import com.alibaba.aliwork.framework.domains.FileUploadDomain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Uploads the report's pictures one by one, as WorkPublishPostActivity.PublishTask does, and hands
 * the attachment array to uiHandler as message 1 with the publish type in arg2. A failed upload
 * sends message 6 instead, so nothing is saved without its pictures.
 */
class PictureUploadTask extends AsyncTask<String, Void, JSONArray> {
	final WeeklyPublishActivity activity;
	private final int publishType;

	PictureUploadTask(WeeklyPublishActivity activity, int publishType) {
		this.activity = activity;
		this.publishType = publishType;
	}

	@Override
	protected JSONArray doInBackground(String... paths) {
		JSONArray files = new JSONArray();
		try {
			// Missing files are skipped, and an upload with no content is dropped.
			for (String path : paths) {
				File photoFile = new File(path);
				if (photoFile.exists()) {
					FileUploadDomain fileInfo = FileUploadApi.uploadImage(photoFile).getContent();
					if (fileInfo != null) {
						JSONObject fileJson = new JSONObject();
						fileJson.put("fileId", fileInfo.getId());
						fileJson.put("fileName", fileInfo.getName());
						fileJson.put("downloadUrl", fileInfo.getDownloarUrl());
						fileJson.put("type", fileInfo.getType());
						fileJson.put("extName", fileInfo.getExtName());
						files.put(fileJson);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return files;
	}

	@Override
	protected void onPostExecute(JSONArray files) {
		// The handler is null once the screen is destroyed.
		if (activity.uiHandler == null) {
			return;
		}
		if (files == null) {
			activity.uiHandler.sendEmptyMessage(6);
			return;
		}
		Message msg = activity.uiHandler.obtainMessage(1);
		msg.obj = files;
		msg.arg2 = publishType;
		activity.uiHandler.sendMessage(msg);
	}
}
