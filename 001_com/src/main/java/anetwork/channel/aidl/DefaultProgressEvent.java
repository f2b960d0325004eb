/*
 * Holds one chunk of a response body with its position (index, size, total) and an optional
 * description, and flattens it into a Parcel so it can cross a binder. CREATOR reads the fields
 * back in exactly the order writeToParcel wrote them, since the parcel carries no field names.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.NetworkEvent;

/**
 * Parcelable chunk of a response body.
 */
public class DefaultProgressEvent implements NetworkEvent.ProgressEvent, Parcelable {

	int index;
	int size;
	int total;
	String desc;
	byte[] bytedata;

	public DefaultProgressEvent() {
	}

	/**
	 * desc is not taken here; it stays null until setDesc is called.
	 */
	public DefaultProgressEvent(int index, int size, int total, byte[] bytedata) {
		this.index = index;
		this.size = size;
		this.total = total;
		this.bytedata = bytedata;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public int getTotal() {
		return total;
	}

	@Override
	public byte[] getBytedata() {
		return bytedata;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeInt(size);
		dest.writeInt(total);
		dest.writeString(desc);
		// A length of -1 marks a null array, so the reader can tell null from empty: null writes
		// -1 and stays null, while a zero-length array writes 0 and comes back as new byte[0].
		dest.writeInt(bytedata == null ? -1 : bytedata.length);
		if (bytedata != null) {
			dest.writeByteArray(bytedata);
		}
	}

	public static final Parcelable.Creator<DefaultProgressEvent> CREATOR = new Parcelable.Creator<DefaultProgressEvent>() {

		@Override
		public DefaultProgressEvent createFromParcel(Parcel source) {
			DefaultProgressEvent event = new DefaultProgressEvent();
			event.index = source.readInt();
			event.size = source.readInt();
			event.total = source.readInt();
			event.desc = source.readString();
			int length = source.readInt();
			if (length >= 0) {
				event.bytedata = new byte[length];
				source.readByteArray(event.bytedata);
			}
			return event;
		}

		@Override
		public DefaultProgressEvent[] newArray(int size) {
			return new DefaultProgressEvent[size];
		}
	};

	@Override
	public String toString() {
		return "DefaultProgressEvent [index=" + index + ", size=" + size + ", total=" + total + ", desc=" + desc + "]";
	}
}
