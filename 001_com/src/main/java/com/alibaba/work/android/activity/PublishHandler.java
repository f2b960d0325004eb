/*
 * Handles message 201, which carries a JSON object of categories. It closes the progress dialog,
 * parses the categories into the activity's categoryMap and, when parsing works, fills and shows
 * the first category spinner. Other message codes are ignored.
 */
package com.alibaba.work.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理分类加载结果的消息
 */
class PublishHandler extends Handler {
    final AliwayPublishPostActivity activity;

    PublishHandler(AliwayPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
                // 隐藏掉progress
                activity.progressDialog.dismiss();
                JSONObject jsonCategories = (JSONObject) msg.obj;
                List<String> data = null;
                if (jsonCategories != null) {
                    try {
                        // Only ResultCode "0" is parsed. Any other code, a missing key or a
                        // JSONException leaves data null, and the spinner then stays as it was.
                        if (jsonCategories.getString("ResultCode").equals("0")) {
                            JSONObject dataObj = jsonCategories.getJSONObject("Data");
                            activity.categoryMap = activity.parseCategoryMap(dataObj);
                            data = activity.getCategoryNames(activity.categoryMap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (data != null) {
                    // 展示分类下拉框的内容
                    activity.firstCategory.setItems(data);
                    // Each 201 message builds a new SpinnerDropdownAdapter over the same names and
                    // sets it as the spinner's adapter after setItems.
                    activity.secondAdapter = new SpinnerDropdownAdapter(this, activity,
                            android.R.layout.simple_spinner_item, data);
                    activity.firstCategory.setVisibility(View.VISIBLE);
                    activity.firstCategory.setAdapter(activity.secondAdapter);
                }
                break;
        }
    }
}
