/*
 * A mutable pair of integers, a stream type and a stream id. equals and hashCode both use just
 * these two ints, so instances can serve as map keys as long as neither setter is called while the
 * instance is stored.
 */
package com.rallavex.mfw.sdk;

public final class PLCM_MFW_StreamInfo {
	private int         mStreamType;
	private int			mStreamID;
		
	public PLCM_MFW_StreamInfo(int streamType, int streamId){
		this.mStreamType = streamType;
		this.mStreamID = streamId;
	}

	public int getStreamType() {
		return mStreamType;
	}

	public void setStreamType(int streamType) {
		this.mStreamType = streamType;
	}

	public int getStreamID() {
		return mStreamID;
	}

	public void setStreamID(int streamID) {
		this.mStreamID = streamID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, type 2 and id 3 give 31*(31*1+3)+2 = 1056.
		result = prime * result + mStreamID;
		result = prime * result + mStreamType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PLCM_MFW_StreamInfo other = (PLCM_MFW_StreamInfo) obj;
		if (mStreamID != other.mStreamID)
			return false;
		if (mStreamType != other.mStreamType)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_StreamInfo [mStreamType=" + mStreamType
				+ ", mStreamID=" + mStreamID + "]";
	}
	
	
}
