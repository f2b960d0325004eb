/*
 * Collects the outcome of one request (status code, description, body, multi-valued headers and a
 * statistics text) and serialises it for the binder through writeToParcel and the static
 * readFromParcel, which CREATOR delegates to. Both walk the same field order: status, desc, body
 * length and bytes, header count and entries, statistic. The RequestStatistic object given to
 * setStatistic(RequestStatistic) stays in the local process, and only its toString text rides
 * along in the parceled statistic string.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.Response;
import anetwork.channel.monitor.RequestStatistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parcelable result of one request. A status code below 0 means no HTTP answer arrived: -1 no
 * network, -5 timeout, -9 cancelled, -10 not yet answered.
 */
public class NetworkResponse implements Response, Parcelable {

	private int statusCode;
	private String desc;
	private byte[] bytedata;
	private Map<String, List<String>> headers;
	private String statistic;

	public NetworkResponse() {
	}

	public NetworkResponse(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public byte[] getBytedata() {
		return bytedata;
	}

	public void setBody(byte[] bytedata) {
		this.bytedata = bytedata;
	}

	@Override
	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}

	public String getStatistic() {
		return statistic;
	}

	public void setStatistic(String statistic) {
		this.statistic = statistic;
	}

	/**
	 * Kept in this process only; across the binder just its text travels.
	 */
	private transient RequestStatistic statisticData;

	/**
	 * Stores the object and its text together, so getStatistic returns the text on either side of
	 * a binder, while getStatisticData is non-null only in the process that set it; passing null
	 * clears both.
	 */
	public void setStatistic(RequestStatistic statistic) {
		this.statisticData = statistic;
		this.statistic = statistic == null ? null : statistic.toString();
	}

	public RequestStatistic getStatisticData() {
		return statisticData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(statusCode);
		dest.writeString(desc);
		// Same -1 null marker as the header count below: a null body stays null after reading, and
		// an empty array becomes byte[0].
		dest.writeInt(bytedata == null ? -1 : bytedata.length);
		if (bytedata != null) {
			dest.writeByteArray(bytedata);
		}
		// Headers travel as a name count, then each name with its values.
		dest.writeInt(headers == null ? -1 : headers.size());
		if (headers != null) {
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				dest.writeString(entry.getKey());
				dest.writeStringList(entry.getValue());
			}
		}
		dest.writeString(statistic);
	}

	public static NetworkResponse readFromParcel(Parcel source) {
		NetworkResponse response = new NetworkResponse();
		response.statusCode = source.readInt();
		response.desc = source.readString();
		int length = source.readInt();
		if (length >= 0) {
			response.bytedata = new byte[length];
			source.readByteArray(response.bytedata);
		}
		// A count of -1 leaves headers null, and 0 gives an empty HashMap. Entries are rebuilt
		// into a HashMap, so the sender's map type and iteration order are not kept.
		int count = source.readInt();
		if (count >= 0) {
			response.headers = new HashMap<String, List<String>>();
			for (int i = 0; i < count; i++) {
				String key = source.readString();
				List<String> values = new ArrayList<String>();
				source.readStringList(values);
				response.headers.put(key, values);
			}
		}
		response.statistic = source.readString();
		return response;
	}

	public static final Parcelable.Creator<NetworkResponse> CREATOR = new Parcelable.Creator<NetworkResponse>() {

		@Override
		public NetworkResponse createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public NetworkResponse[] newArray(int size) {
			return new NetworkResponse[size];
		}
	};

	@Override
	public String toString() {
		return "NetworkResponse [statusCode=" + statusCode + ", desc=" + desc + ", bytedata="
				+ (bytedata == null ? "" : new String(bytedata)) + ", headers=" + headers + "]";
	}
}
