/*
 * Rebuilds ParamsParcelable through its Parcel constructor, which reads the four flags in
 * writeToParcel's order.
 */
package android.taobao.windvane.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads ParamsParcelable back from a Parcel.
 */
class ParamsCreator implements Parcelable.Creator<ParamsParcelable> {

	@Override
	public ParamsParcelable createFromParcel(Parcel in) {
		return new ParamsParcelable(in);
	}

	@Override
	public ParamsParcelable[] newArray(int size) {
		return new ParamsParcelable[size];
	}
}
