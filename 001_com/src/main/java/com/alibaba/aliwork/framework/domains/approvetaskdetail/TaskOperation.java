package com.alibaba.aliwork.framework.domains.approvetaskdetail;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * An action the assignee can take on the task. Parcelable because the detail screen hands it to
 * ApproveTaskExecuteActivity.
 */
public class TaskOperation implements Parcelable {

	private String actionName;

	private List<ActionOption> actionOptions;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public List<ActionOption> getActionOptions() {
		return actionOptions;
	}

	public void setActionOptions(List<ActionOption> actionOptions) {
		this.actionOptions = actionOptions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes actionName, actionOptions in that order; the Parcel constructor reads them
	 * back the same way.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.actionName);
		out.writeTypedList(this.actionOptions);
	}

	public TaskOperation() {
	}

	public TaskOperation(Parcel in) {
		this.actionName = in.readString();
		this.actionOptions = in.createTypedArrayList(ActionOption.CREATOR);
	}

	/**
	 * Android looks up this static field to recreate instances from a Parcel.
	 */
	public static final Parcelable.Creator<TaskOperation> CREATOR = new Parcelable.Creator<TaskOperation>() {
		public TaskOperation[] newArray(int size) {
			return new TaskOperation[size];
		}

		public TaskOperation createFromParcel(Parcel in) {
			return new TaskOperation(in);
		}
	};
}
