package com.rallavex.mfw.sdk;

/**
 * Call counters and times. Outside the package they can only be read, because the setters are
 * package-private.
 */
public final class PLCM_MFW_CallStatistics{

	/**
	 * Time in the last call.
	 */
	private int timeInLastCall;
	
	/**
	 * Total Time for all calls.
	 */
	private int totalTime;
	
	/**
	 * Total number of calls placed.
	 */
	private int callPlaced;
	
	/**
	 * Total calls received.
	 */
	private int callReceived;
	
	/**
	 * Total number of calls connected.
	 */
	private int callConnected;

	/**
	 * Leaves every counter at 0.
	 */
	public PLCM_MFW_CallStatistics(){
		
	}
	
	/**
	 * Stores the five values through the setters without range checks, so negative values are kept
	 * as given.
	 */
	public PLCM_MFW_CallStatistics(int timeInLastCall, int totalTime, 
			int callPlaced, int callReceived, int callConnected) {
		setTimeInLastCall(timeInLastCall);
		setTotalTime(totalTime);
		setCallPlaced(callPlaced);
		setCallReceived(callReceived);
		setCallConnected(callConnected);
	}
	
	/**
	 * get the length of the call last time.
	 */
	public int getTimeInLastCall() {
		return timeInLastCall;
	}

	void setTimeInLastCall(int timeInLastCall) {
		this.timeInLastCall = timeInLastCall;
	}

	/**
	 * get the total time of all calls.
	 */
	public int getTotalTime() {
		return totalTime;
	}

	void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * get  the number of calls placed.
	 */
	public int getCallPlaced() {
		return callPlaced;
	}

	void setCallPlaced(int callPlaced) {
		this.callPlaced = callPlaced;
	}

	/**
	 * get the number of calls received.
	 */
	public int getCallReceived() {
		return callReceived;
	}

	void setCallReceived(int callReceived) {
		this.callReceived = callReceived;
	}

	/**
	 * get the number of calls connected.
	 */
	public int getCallConnected() {
		return callConnected;
	}

	void setCallConnected(int callConnected) {
		this.callConnected = callConnected;
	}

	/**
	 * hashCode and equals cover all five fields, so two snapshots with identical numbers are
	 * equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + callConnected;
		result = prime * result + callPlaced;
		result = prime * result + callReceived;
		result = prime * result + timeInLastCall;
		result = prime * result + totalTime;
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
		PLCM_MFW_CallStatistics other = (PLCM_MFW_CallStatistics) obj;
		if (callConnected != other.callConnected)
			return false;
		if (callPlaced != other.callPlaced)
			return false;
		if (callReceived != other.callReceived)
			return false;
		if (timeInLastCall != other.timeInLastCall)
			return false;
		if (totalTime != other.totalTime)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_CallStatistics [timeInLastCall=" + timeInLastCall
				+ ", totalTime=" + totalTime + ", callPlaced=" + callPlaced
				+ ", callReceived=" + callReceived + ", callConnected="
				+ callConnected + "]";
	}
}
