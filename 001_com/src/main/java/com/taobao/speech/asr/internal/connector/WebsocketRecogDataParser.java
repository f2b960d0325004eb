/*
 * Parses one JSON text message from the websocket recognizer into a Result with status, recognizer
 * and NLP strings, uid and an N-best list. It also passes any nlpSession field to SessionConfig.
 */
package com.taobao.speech.asr.internal.connector;

import com.taobao.speech.asr.internal.config.SessionConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebsocketRecogDataParser {
	public static Result parse(String text) {
		Result r = new Result();
		try {
			JSONObject jobj = new JSONObject(text);
			if(jobj.has("ret"))
				r.hasRet = true;
			// A status of 0 gives isSucceed false and any other number gives true. A missing
			// status throws, so the fields after it stay unset.
			r.isSucceed = jobj.getDouble("status") == 0 ? false:true;
			r.asr = jobj.optString("asr_ret");
			r.nlp = jobj.optString("nlp_ret");
			r.result = jobj.optString("ret");
			r.uid = jobj.optString("uid");
			if(jobj.has("NBestRS")){
				JSONArray  qs = jobj.getJSONArray("NBestRS");
				int len = qs.length();
				r.results = new String[len];
				for(int i=0;i<len;i++) {
					r.results[i] = qs.getString(i);
				}
			}
			// Reached only if no earlier step threw.
			SessionConfig.storeSessionId(jobj.optString("nlpSession"));
		} catch (Exception e) {
			// malformed input: return whatever was parsed so far
		}
		
		return r;
	}

	public static class Result {
		public boolean isSucceed;
		public String asr;
		public String nlp;
		public String result;
		public String uid;
		public String[] results;
		public boolean hasRet = false;
	}
}
