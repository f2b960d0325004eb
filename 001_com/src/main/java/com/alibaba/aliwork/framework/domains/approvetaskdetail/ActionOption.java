/*
 * One input field of a task action, carried inside a TaskOperation parcel when the detail screen
 * hands that action to ApproveTaskExecuteActivity. Its four strings survive the trip only because
 * writeToParcel and the Parcel constructor handle them in the same order.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An input of a TaskOperation; content holds what the user entered.
 */
public class ActionOption implements Parcelable {

	private String title;

	private String field;

	private String controlType;

	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes title, field, controlType, content in that order; the Parcel constructor reads them
	 * back the same way.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.title);
		out.writeString(this.field);
		out.writeString(this.controlType);
		out.writeString(this.content);
	}

	public ActionOption() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel wrote them, so any new field must be
	 * added at the same position in both methods.
	 */
	public ActionOption(Parcel in) {
		this.title = in.readString();
		this.field = in.readString();
		this.controlType = in.readString();
		this.content = in.readString();
	}

	/**
	 * TaskOperation passes this creator to createTypedArrayList to rebuild its list of options.
	 */
	public static final Parcelable.Creator<ActionOption> CREATOR = new Parcelable.Creator<ActionOption>() {
		public ActionOption[] newArray(int size) {
			return new ActionOption[size];
		}

		public ActionOption createFromParcel(Parcel in) {
			return new ActionOption(in);
		}
	};
}
