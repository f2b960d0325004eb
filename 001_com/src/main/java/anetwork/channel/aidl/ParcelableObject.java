package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Carries the caller's context object to the callbacks. Across processes only a Serializable
 * object survives; any other travels as null.
 */
public class ParcelableObject implements Parcelable {

	private Object object;

	public ParcelableObject() {
	}

	public ParcelableObject(Object object) {
		this.object = object;
	}

	public Object getObj() {
		return object;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(object instanceof Serializable ? (Serializable) object : null);
	}

	public static final Parcelable.Creator<ParcelableObject> CREATOR = new Parcelable.Creator<ParcelableObject>() {

		@Override
		public ParcelableObject createFromParcel(Parcel source) {
			return new ParcelableObject(source.readSerializable());
		}

		@Override
		public ParcelableObject[] newArray(int size) {
			return new ParcelableObject[size];
		}
	};
}
