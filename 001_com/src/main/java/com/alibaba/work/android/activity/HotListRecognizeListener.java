/*
 * Speech recognition listener for HotListFragment. For each result it parses the NLU output as a
 * JSON array and passes the first contact name it finds to the fragment's callback. It ignores
 * service state changes.
 */
package com.alibaba.work.android.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.speech.asr.RecognizeListener;

class HotListRecognizeListener implements RecognizeListener {
    
    final HotListFragment owner;
    
    HotListRecognizeListener(HotListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onServiceStatChanged(boolean connected, boolean ready) {
    
    }
    
    @Override
    public void onRecognizingResult(int result, RecognizedResult recognizedResult) {
        // Only results with recognized text go on, but it is the separate nlpString that gets
        // parsed.
        if (recognizedResult.recognizedString != null) {
            JSONArray array = JSON.parseArray(recognizedResult.nlpString);
            if (array != null && array.size() > 0) {
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Takes the first element whose "name" is "aliNeiwai" and stops there even if
                    // that element has no contact name. For example,
                    // [{"name":"x"},{"name":"aliNeiwai","data":{"contact_name_pinyin":"lisi"}}]
                    // yields "lisi".
                    if ("aliNeiwai".equals(obj.getString("name"))) {
                        JSONObject data = obj.getJSONObject("data");
                        String name = data.getString("contact_name_pinyin");
                        // An empty name, or no callback set, is skipped without notice.
                        if (!TextUtils.isEmpty(name) && owner.callback != null) {
                            owner.callback.onContactName(name);
                        }
                        break;
                    }
                }
            }
        }
    }
    
}
