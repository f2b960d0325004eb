/*
 * Pairs a response code with a multi-valued header map so both can cross a binder in one object.
 * writeToParcel writes the code, then a count (-1 for a null map), then each name with its value
 * list; CREATOR reads the same order back into a new HashMap.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parcelable status code and response headers.
 */
public class ParcelableHeader implements Parcelable {

	int responseCode;
	Map<String, List<String>> header;

	public ParcelableHeader(int responseCode, Map<String, List<String>> header) {
		this.responseCode = responseCode;
		this.header = header;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public Map<String, List<String>> getHeader() {
		return header;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(responseCode);
		dest.writeInt(header == null ? -1 : header.size());
		if (header != null) {
			for (Map.Entry<String, List<String>> entry : header.entrySet()) {
				dest.writeString(entry.getKey());
				dest.writeStringList(entry.getValue());
			}
		}
	}

	public static final Parcelable.Creator<ParcelableHeader> CREATOR = new Parcelable.Creator<ParcelableHeader>() {

		@Override
		public ParcelableHeader createFromParcel(Parcel source) {
			int code = source.readInt();
			int count = source.readInt();
			Map<String, List<String>> header = null;
			// A negative count means the sender's map was null, so the result keeps a null header;
			// a count of 0 still yields an empty map.
			if (count >= 0) {
				header = new HashMap<String, List<String>>();
				for (int i = 0; i < count; i++) {
					String key = source.readString();
					List<String> values = new ArrayList<String>();
					source.readStringList(values);
					header.put(key, values);
				}
			}
			return new ParcelableHeader(code, header);
		}

		@Override
		public ParcelableHeader[] newArray(int size) {
			return new ParcelableHeader[size];
		}
	};

	@Override
	public String toString() {
		return "ParcelableHeader [responseCode=" + responseCode + ", header=" + header + "]";
	}
}
