/*
 * Turns a speech recognition result on the main fragment into a contact search. It reads the NLP
 * JSON array, finds the first entry named "aliNeiwai" and opens WorkSearchAcitivity with that
 * entry's contact_name_pinyin as searchKey.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.speech.asr.RecognizeListener;

class SpeechRecognizeListener implements RecognizeListener {
    
    final MainFragment fragment;
    
    SpeechRecognizeListener(MainFragment fragment) {
        
        this.fragment = fragment;
    }
    
    @Override
    public void onServiceStatChanged(boolean enabled, boolean connected) {
    }
    
    @Override
    public void onRecognizingResult(int status, RecognizedResult result) {
        int len;
        // Results without recognized text are ignored, and the status is not checked.
        if (result.recognizedString != null) {
            Intent intent = new Intent(fragment.getActivity(), WorkSearchAcitivity.class);
            JSONArray nlpJson = JSON.parseArray(result.nlpString);
            // A missing or empty NLP array ends here without opening anything.
            if (nlpJson != null && nlpJson.size() > 0) {
                len = nlpJson.size();
            } else {
                return;
            }
            for (int i = 0; i < len; i++) {
                JSONObject jobj = nlpJson.getJSONObject(i);
                String taginternal = jobj.getString("name");
                if ("aliNeiwai".equals(taginternal)) {
                    String searchKey = jobj.getJSONObject("data").getString("contact_name_pinyin");
                    if (!TextUtils.isEmpty(searchKey)) {
                        intent.putExtra("searchKey", searchKey);
                        fragment.startActivity(intent);
                    }
                    // Only the first matching entry is used, and an empty key stops the loop
                    // without starting the search.
                    break;
                }// aliNeiwai
            }// for
        }// if
    }
}
