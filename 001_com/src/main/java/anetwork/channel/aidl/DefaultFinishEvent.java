/*
 * Carries a request's end code with optional description and statistics text, and crosses process
 * boundaries as a Parcel. Constructors set only the code and the statistics; desc comes from
 * setDesc or from a Parcel.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.NetworkEvent;
import anetwork.channel.monitor.RequestStatistic;

/**
 * Parcelable end of a request: the HTTP status, or a code below 0 for a failed request.
 */
public class DefaultFinishEvent implements NetworkEvent.FinishEvent, Parcelable {

	int code;
	String desc;
	String statisticData;

	public DefaultFinishEvent(int code) {
		this.code = code;
	}

	public DefaultFinishEvent(int code, String statisticData) {
		this.code = code;
		this.statisticData = statisticData;
	}

	public DefaultFinishEvent(int code, RequestStatistic statistic) {
		// A null statistic leaves statisticData null; otherwise its toString text is kept.
		this(code, statistic == null ? null : statistic.toString());
	}

	@Override
	public int getHttpCode() {
		return code;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String getStatisticData() {
		return statisticData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields go out as int, string, string; createFromParcel reads them in this same
		// order, or the values would shift.
		dest.writeInt(code);
		dest.writeString(desc);
		dest.writeString(statisticData);
	}

	public static final Parcelable.Creator<DefaultFinishEvent> CREATOR = new Parcelable.Creator<DefaultFinishEvent>() {

		@Override
		public DefaultFinishEvent createFromParcel(Parcel source) {
			// The code goes through the constructor; the two strings are set directly, since no
			// constructor takes desc.
			DefaultFinishEvent event = new DefaultFinishEvent(source.readInt());
			event.desc = source.readString();
			event.statisticData = source.readString();
			return event;
		}

		@Override
		public DefaultFinishEvent[] newArray(int size) {
			return new DefaultFinishEvent[size];
		}
	};

	@Override
	public String toString() {
		return "DefaultFinishEvent [code=" + code + ", desc=" + desc + ", statisticData=" + statisticData + "]";
	}
}
