/*
 * Publishes a forum post for AliwayPublishPostActivity as an AsyncTask. onPreExecute shows the
 * progress dialog, and sendPost runs in the background to upload any images and call the Post API.
 * showResult then reports the outcome on the UI thread. The API reply travels in requestResult,
 * because sendPost always returns HotLineResult.OK.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.alibaba.work.android.R;
import com.alibaba.work.android.result.HotLineResult;
import com.alibaba.work.android.utils.AliwayApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className:PublishPostTask
 */
class PublishPostTask extends AsyncTask {
	
	/**
	 * sendPost writes this on the background thread and showResult reads it afterwards; it is null
	 * until sendPost assigns it.
	 */
	private JSONObject requestResult;
	
	final AliwayPublishPostActivity activity;

	PublishPostTask(AliwayPublishPostActivity publishPostActivity) {
		this.activity = publishPostActivity;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return sendPost((String[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((HotLineResult) result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void showResult(HotLineResult result) {
		
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		
		try {
			// ResultCode 0 means success: a toast, RESULT_OK and finish. Any other code shows the
			// Memo text, and a null reply only dismisses the dialog.
			if (requestResult != null && requestResult.getInt("ResultCode") == 0) {
				Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else if (requestResult != null) {
				Toast.makeText(activity, requestResult.getString("Memo").toString(), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void onPreExecute() {
		if (activity.progressDialog != null) {
			activity.progressDialog.setMessage(activity.getString(R.string.tip_loading));
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		}
	}

	protected HotLineResult sendPost(String... args) {
		List<String> imageLinks = null;
		// 如果有附件图片，上传，返回值是图片的连接
		if (activity.uploadPaths.size() > 0) {
			imageLinks = AliwayApiClient.uploadImages(activity.uploadPaths, true);
		}
		
		Map<String, String> apiParams = new HashMap<String, String>();
		
		// 原始正文
		String rawContent = activity.contentEdit.getEditableText().toString().trim();
		// 附有图片的完整正文
		
		if (null != imageLinks && !imageLinks.isEmpty()) {
			String imagesHtml = activity.buildImageHtml(imageLinks);
			// The trimmed text and the image HTML are joined by <br>; for example, "hello" plus
			// two links becomes "hello<br>" followed by the markup from buildImageHtml.
			apiParams.put("Content", rawContent + "<br>" + imagesHtml);
		} else {
			// 没有新上传的图片
			apiParams.put("Content", rawContent);
		}
		
		// Title is sent untrimmed while Content is trimmed.
		apiParams.put("Title", activity.titleEdit.getText().toString());
		apiParams.put("AliAccessToken", XyjApplication.accessToken);
		apiParams.put("ForumId", activity.defaultCategoryId);
		
		if(LoginActivity.isYunOs()) {
			apiParams.put("DeviceType", "3");
		} else {
			apiParams.put("DeviceType", "2");
		}
		// Type is sent only while the second category view is visible, and it carries the
		// activity's selectedName.
		if (activity.secondCategory.getVisibility() == View.VISIBLE) {
			apiParams.put("Type", activity.selectedName);
		}
		
		// GBK is passed as the request's encoding; the JSONObject reply is kept for showResult.
		requestResult = AliwayApiClient.requestAliwayApi("Post", apiParams, "GBK");
		
		// The return value carries no outcome; success or failure is read from requestResult.
		return HotLineResult.OK;
	}
}
