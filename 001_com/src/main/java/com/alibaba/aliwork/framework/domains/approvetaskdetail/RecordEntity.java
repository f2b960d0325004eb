/*
 * Models one operation record as nine strings and makes it Parcelable so instances can be passed
 * between Android components. writeToParcel writes the fields in declaration order and the Parcel
 * constructor reads them back in that same order, and the two methods depend on that order
 * matching.
 */
package com.alibaba.aliwork.framework.domains.approvetaskdetail;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 审批操作记录实体
*/
public class RecordEntity implements Parcelable {
	
	private String detail;
	private String operatingTime;
	private String operatorWorkId;
	private String actAsWorkId;
	private String operatorDisplayName;
	private String actAsDisplayName;
	private String comment;
	private String stage;
	private String operation;
		
	public RecordEntity() {
		super();
	}

	public RecordEntity(String detail, String operatingTime,
			String operatorWorkId, String actAsWorkId,
			String operatorDisplayName, String actAsDisplayName,
			String comment, String stage, String operation) {
		super();
		this.detail = detail;
		this.operatingTime = operatingTime;
		this.operatorWorkId = operatorWorkId;
		this.actAsWorkId = actAsWorkId;
		this.operatorDisplayName = operatorDisplayName;
		this.actAsDisplayName = actAsDisplayName;
		this.comment = comment;
		this.stage = stage;
		this.operation = operation;
	}
	
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getOperatingTime() {
		return operatingTime;
	}

	public void setOperatingTime(String operatingTime) {
		this.operatingTime = operatingTime;
	}

	public String getOperatorWorkId() {
		return operatorWorkId;
	}

	public void setOperatorWorkId(String operatorWorkId) {
		this.operatorWorkId = operatorWorkId;
	}

	public String getActAsWorkId() {
		return actAsWorkId;
	}

	public void setActAsWorkId(String actAsWorkId) {
		this.actAsWorkId = actAsWorkId;
	}

	public String getOperatorDisplayName() {
		return operatorDisplayName;
	}

	public void setOperatorDisplayName(String operatorDisplayName) {
		this.operatorDisplayName = operatorDisplayName;
	}

	public String getActAsDisplayName() {
		return actAsDisplayName;
	}

	public void setActAsDisplayName(String actAsDisplayName) {
		this.actAsDisplayName = actAsDisplayName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
	
	 /**
	  * Returns 0 because none of the fields is a file descriptor.
	  */
	 public int describeContents() {
	        return 0;
	    }

	    /**
	     * Writes the nine fields from detail through operation and ignores flags. Adding, removing
	     * or reordering a field here without the same change in the Parcel constructor shifts
	     * every later value into the wrong field when it is read back.
	     */
	    public void writeToParcel(Parcel out, int flags) {
	    	out.writeString(detail);
	    	out.writeString(operatingTime);
	    	out.writeString(operatorWorkId);
	    	out.writeString(actAsWorkId);
	    	out.writeString(operatorDisplayName);
	    	out.writeString(actAsDisplayName);
	    	out.writeString(comment);
	    	out.writeString(stage);
	    	out.writeString(operation);
	    	
	    }

	    /**
	     * Android finds this field by its name when unparceling, so it has to stay public, static
	     * and named CREATOR.
	     */
	    public static final Parcelable.Creator<RecordEntity> CREATOR = new Parcelable.Creator<RecordEntity>() {
	        public RecordEntity createFromParcel(Parcel in) {
	            return new RecordEntity(in);
	        }

	        // Returns an array of nulls of the requested size, used when a whole RecordEntity
	        // array is unparceled.
	        public RecordEntity[] newArray(int size) {
	            return new RecordEntity[size];
	        }
	    };
	    
	    /**
	     * Reads the strings in exactly the order writeToParcel wrote them; a field written as null
	     * comes back as null, because Parcel string writes and reads carry nulls.
	     */
	    public RecordEntity(Parcel in) {
	    	detail = in.readString();
	    	operatingTime = in.readString();
	    	operatorWorkId = in.readString();
	    	actAsWorkId = in.readString();
	    	operatorDisplayName = in.readString();
	    	actAsDisplayName = in.readString();
	    	comment = in.readString();
	    	stage = in.readString();
	    	operation = in.readString();
	    	
	}
}
