package android.taobao.windvane.connect.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a downloaded config: it must be a JSON object carrying a version "v". parse fills the
 * fields and returns this parser.
 */
public class ConfigParser {
	public boolean valid = false;
	public String version;
	public JSONObject data;

	public ConfigParser parse(String content) {
		valid = false;
		version = null;
		data = null;
		if (TextUtils.isEmpty(content)) {
			return this;
		}
		try {
			JSONObject json = new JSONObject(content);
			version = json.optString("v", null);
			if (!TextUtils.isEmpty(version)) {
				data = json;
				valid = true;
			}
		} catch (JSONException e) {
			valid = false;
		}
		return this;
	}
}
