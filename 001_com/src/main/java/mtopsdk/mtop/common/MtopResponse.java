package mtopsdk.mtop.common;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import mtopsdk.common.util.SdkLog;

/**
 * mtop响应对象
 *
 * The gateway answers {"api":..,"v":..,"ret":["CODE::message",..],"data":{..}}. The first entry of
 * ret gives retCode and retMsg; "SUCCESS" means the api call itself succeeded. Codes the SDK makes
 * itself start with "ANDROID_SYS_" (system errors); ANDROID_SYS_NETWORK_ERROR and the other
 * network codes mean no usable answer came back.
 */
public class MtopResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SUCCESS = "SUCCESS";
	public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
	public static final String NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
	public static final String SYSTEM_PREFIX = "ANDROID_SYS_";

	private String api;
	private String v;
	private String retCode;
	private String retMsg;
	private String[] ret;
	private transient byte[] bytedata;
	private transient JSONObject dataJsonObject;
	private int responseCode;
	private transient Map<String, List<String>> headerFields;

	public MtopResponse() {
	}

	public MtopResponse(String retCode, String retMsg) {
		this.retCode = retCode;
		this.retMsg = retMsg;
	}

	public MtopResponse(String api, String v, String retCode, String retMsg) {
		this.api = api;
		this.v = v;
		this.retCode = retCode;
		this.retMsg = retMsg;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public String[] getRet() {
		return ret;
	}

	public void setRet(String[] ret) {
		this.ret = ret;
	}

	public byte[] getBytes() {
		return bytedata;
	}

	/** Sets the raw reply and reads api, v, ret and data from it. */
	public void setBytes(byte[] bytedata) {
		this.bytedata = bytedata;
		parseJsonByte();
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public Map<String, List<String>> getHeaderFields() {
		return headerFields;
	}

	public void setHeaderFields(Map<String, List<String>> headerFields) {
		this.headerFields = headerFields;
	}

	/** The "data" object of the reply, or null when there is none. */
	public JSONObject getDataJsonObject() {
		return dataJsonObject;
	}

	public void setDataJsonObject(JSONObject dataJsonObject) {
		this.dataJsonObject = dataJsonObject;
	}

	public boolean isApiSuccess() {
		return SUCCESS.equals(retCode);
	}

	/** The session (sid) is missing or expired: the user must sign in again. */
	public boolean isSessionExpired() {
		return "ERR_SID_INVALID".equals(retCode) || "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
	}

	public boolean isNetworkError() {
		return NETWORK_ERROR.equals(retCode) || NO_NETWORK.equals(retCode);
	}

	public boolean isSystemError() {
		return retCode != null && retCode.startsWith(SYSTEM_PREFIX);
	}

	/**
	 * Reads the raw reply. A reply that is no JSON object, or one without ret, leaves the fields as
	 * they were, except that a response with no code yet gets ANDROID_SYS_NETWORK_ERROR.
	 */
	public void parseJsonByte() {
		if (bytedata == null || bytedata.length == 0) {
			if (retCode == null) {
				retCode = NETWORK_ERROR;
				retMsg = "网络错误";
			}
			return;
		}
		try {
			JSONObject json = new JSONObject(new String(bytedata, "UTF-8"));
			if (json.has("api")) {
				api = json.optString("api");
			}
			if (json.has("v")) {
				v = json.optString("v");
			}
			JSONArray retArray = json.optJSONArray("ret");
			if (retArray != null && retArray.length() > 0) {
				ret = new String[retArray.length()];
				for (int i = 0; i < ret.length; i++) {
					ret[i] = retArray.optString(i);
				}
				// "CODE::message": the code before the first "::", the message after it.
				String first = ret[0];
				int sep = first.indexOf("::");
				if (sep >= 0) {
					retCode = first.substring(0, sep);
					retMsg = first.substring(sep + 2);
				} else {
					retCode = first;
					retMsg = "";
				}
			}
			dataJsonObject = json.optJSONObject("data");
			if (retCode == null) {
				// no gateway answer (e.g. a 404 page): the network error the callers handle
				retCode = NETWORK_ERROR;
				retMsg = "网络错误";
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always there
		} catch (Exception e) {
			SdkLog.error("mtopsdk.MtopResponse", "[parseJsonByte] not a JSON reply", e);
			if (retCode == null) {
				retCode = NETWORK_ERROR;
				retMsg = "网络错误";
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(128);
		builder.append("MtopResponse[api=").append(api).append(", v=").append(v).append(", retCode=").append(retCode)
				.append(", retMsg=").append(retMsg).append(", responseCode=").append(responseCode).append("]");
		return builder.toString();
	}
}
