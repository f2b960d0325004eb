package mtopsdk.mtop.common;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.common.util.StringUtil2;

/**
 * mtop请求对象
 *
 */
public class MtopRequest implements Serializable {

	private String apiName;
	private String version;
	/**
	 * The data field defaults to "{}", so a request with no payload still has non-blank data for
	 * isValid.
	 */
	private String data = "{}";
	private boolean needEcode;
	private boolean needSession;
	/**
	 * The headers map is public and never set here, and toString leaves it out.
	 */
	public Map<String, String> headers;

	public MtopRequest() {
	}

	/**
	 * @return the apiName
	 */
	public String getApiName() {
		return apiName;
	}

	/**
	 * @param apiName
	 *            the apiName to set
	 */
	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * @return the needEcode
	 */
	public boolean isNeedEcode() {
		return needEcode;
	}

	/**
	 * @param needEcode
	 *            the needEcode to set
	 */
	public void setNeedEcode(boolean needEcode) {
		this.needEcode = needEcode;
	}

	/**
	 * @return the needSession
	 */
	public boolean isNeedSession() {
		return this.needSession;
	}

	/**
	 * @param needSession
	 *            the needSession to set
	 */
	public void setNeedSession(boolean needSession) {
		this.needSession = needSession;
	}

	/**
	 * True only when apiName, version and data are all non-blank, judged by StringUtil2.
	 */
	public boolean isValid() {
		return (StringUtil2.isNotBlank(apiName) && StringUtil2.isNotBlank(version) && StringUtil2.isNotBlank(data));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("MtopRequest [");

		sb.append("apiName=").append(apiName);
		sb.append(", version=").append(version);
		sb.append(", data=").append(data);
        sb.append(", needEcode=").append(needEcode);
        sb.append(", needSession=").append(needSession);

        sb.append("]");

		return sb.toString();
	}

	/**
	 * Returns null if apiName or version is blank. Otherwise the key is built from both, so
	 * callers using it as a cache key must handle null.
	 */
	public String getApiKey() {
		if (StringUtil2.isBlank(apiName) || StringUtil2.isBlank(version)) {
			return null;
		}
		return StringUtil2.buildKey(apiName, version);
	}
}
