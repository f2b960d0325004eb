/*
 * Posts a reply from the reply screen in the background. onPreExecute shows a progress dialog.
 * postReply uploads any picked pictures, embeds their ids in the reply text and sends the Post
 * request, and onPostResult dismisses the dialog, shows a success or failure toast and closes the
 * screen. It reads and writes the activity's fields directly instead of taking parameters.
 */
package com.alibaba.work.android.activity.aliway;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.work.android.activity.LoginActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.result.HotLineResult;
import com.alibaba.work.android.utils.AliwayApiClient;
import com.alibaba.work.android.utils.BitmapTextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PostReplyTask extends AsyncTask {

    final AliwayReplyActivity activity;
    PostReplyTask(AliwayReplyActivity activity){
        this.activity = activity;
    }
    @Override
    protected Object doInBackground(Object... params) {
        // The execute arguments are passed on, but postReply reads everything from the activity.
        return postReply((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostResult((HotLineResult)result);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // The dialog is stored on the activity so onPostResult can dismiss it.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("正在发布");
        activity.progressDialog.show();
    }

    /**
     * RESULT_OK is set on both outcomes, so the calling screen gets the same result code whether
     * the post succeeded or not.
     */
    protected void onPostResult(HotLineResult result) {
        if(activity.progressDialog != null){
            activity.progressDialog.dismiss();
        }
        if (result == HotLineResult.OK) {
            Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "回复失败", Toast.LENGTH_SHORT).show();
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Starts from OK. Only a null response, a response without ResultCode, or a ResultCode other
     * than 0 turns it into FAILED; a ResultCode present but not readable as an int leaves it OK.
     */
    protected HotLineResult postReply(String... params) {
        HotLineResult result = HotLineResult.OK;
        List<String> imageIds = null;
        // Uploads only when pictures were picked. If no ids come back, the text is posted as
        // written.
        if (!activity.picturePaths.isEmpty()) {
            imageIds = AliwayApiClient.uploadImages(activity.picturePaths, true);
        }

        if (imageIds != null && imageIds.size() > 0) {
            // The combined text replaces the activity's replyContent before it is sent as Content.
            activity.replyContent = BitmapTextUtils.buildImageHtml(activity.replyContent, imageIds);
        }

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Content", activity.replyContent);
        parameters.put("AliAccessToken", XyjApplication.accessToken);
        parameters.put("Title", activity.replyTitle);
        parameters.put("ThreadId", activity.threadId);
        parameters.put("PostId", activity.postId);
        parameters.put("ForumId", activity.forumId);
        if (LoginActivity.isYunOs()) {
            parameters.put("DeviceType", "3");
        } else {
            parameters.put("DeviceType", "2");
        }

        // Runs on the background thread, so the request blocks only this task.
        JSONObject jResponse = AliwayApiClient.requestAliwayApi("Post", parameters, "GBK");
        if (jResponse == null || !jResponse.has("ResultCode")) {
            result =  HotLineResult.FAILED;
        } else {
            try {
                int code = jResponse.getInt("ResultCode");
                if (code != 0) {
                    result = HotLineResult.FAILED;
                }
            } catch (JSONException e) {

            }

        }
        return result;
    }
}
