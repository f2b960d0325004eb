package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回给页面的结果: a "ret" code plus any data fields, handed to the page as one JSON object,
 * e.g. {"ret":"HY_SUCCESS","coords":{...}}.
 */
public class WVResult {
	public static final String SUCCESS = "HY_SUCCESS";
	public static final String FAIL = "HY_FAILED";
	public static final String PARAM_ERR = "HY_PARAM_ERR";
	public static final String NO_METHOD = "HY_NO_HANDLER";
	public static final String NO_PERMISSION = "HY_NO_PERMISSION";

	private String result = null;
	private final JSONObject data = new JSONObject();

	public WVResult() {
	}

	public WVResult(String result) {
		this.result = result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Null until set; CallbackContext then fills in SUCCESS or FAIL.
	 */
	public String getResult() {
		return result;
	}

	/**
	 * value may be a String, a number, a boolean, a JSONObject or a JSONArray. "ret" is reserved.
	 */
	public void addData(String key, Object value) {
		if (key == null || "ret".equals(key)) {
			return;
		}
		try {
			data.put(key, value);
		} catch (JSONException e) {
			// a NaN or infinite number: left out
		}
	}

	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", result == null ? FAIL : result);
			JSONObject copy = new JSONObject(data.toString());
			java.util.Iterator<String> keys = copy.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				json.put(key, copy.get(key));
			}
		} catch (JSONException e) {
			// data holds only values put above
		}
		return json.toString();
	}

	@Override
	public String toString() {
		return toJsonString();
	}
}
