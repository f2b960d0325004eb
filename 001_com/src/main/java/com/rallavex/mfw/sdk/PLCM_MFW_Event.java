package com.rallavex.mfw.sdk;

/**
 * Java view of one native SDK event. Most getters are native and read fields of the event
 * identified by mEventHandle.
 */
public  final class PLCM_MFW_Event {

	/**
	 * Stays 0 unless set from outside this class. The pair (mEventHandle, mSdk) is the event's
	 * identity in equals and hashCode.
	 */
	protected int mEventHandle;
	protected PLCM_MFW_CoreHandle mSdk;
	
	PLCM_MFW_Event(PLCM_MFW_CoreHandle sdk)
	{
		mSdk = sdk;
	}
	
	/**
	 * Get SDK ID of the call
	 * 
	 * @return CallHandle, or null if the event has no call
	 */
	public PLCM_MFW_CallHandle GetCallHandle()
	{
		// A value of -1 means the event has no call.
		int value = GetCallHandleValue();
		if(value == -1)
			return null;
		
		// Every call creates a new wrapper, so two calls never return the same object.
		return new PLCM_MFW_CallHandle(mSdk, value);
	}
	
	public native int GetCallMode();

	public native String GetRegId();

	public native String GetSipCallId();

	public native String GetPeerName();

	public native int GetCertFailReason();

	public native int GetCertConfirmId();

	public native int GetTalkingStatus();

	/**
	 * The plug and view accessors are package-private, so only classes in this package can read
	 * them.
	 */
	native boolean GetPlugStatus();

	public native int GetEventType();

	public native String GetCalleeDisplayName();

	public native String GetCallerDisplayName();

	public native String GetReasonText();

	public native boolean IsHostNameOK();
	
	public native int GetIceStatus();
	
	public native String GetNetworkIpAddr();
	
	public native String GetPlaceId();
	
	public native String GetRemoteDisplayName();
	
	public native int GetActiveSpeakerStreamId();
	
	public native boolean IsActiveSpeaker();
	
	/**
	 * Get the user code
	 * 
	 * @return The value of the user code
	 */
	public native int GetUserCode();
	
	/**
	 * Get number of remote video streams
	 * 
	 * @return number of remote video streams
	 */
	public native int GetRemoteVideoStreamNum();
	
	/**
	 * Get the TLS certificate information of current call
	 * 
	 * @return TLS certificate information
	 */
	public native PLCM_MFW_TLSCertInfo GetTLSCertInfo();
	
	/**
	 * Get the correpsonding PluginHandle for the plugin added to MFW Core Sdk
	 * @return the PluginHandle of corresponding Plugin
	 */
	native int GetPlugDeviceHandle();

	/**
	 * Get the corresponding PluginName for the plugin added to MFW Core Sdk
	 * @return the PluginName of corresponding Plugin
	 */
	native String GetPlugDeviceName();
	
	/**
	 * Get video stream width and height from an event.
	 * @return the PLCM_MFW_WndSize which contains the width and height for a specified stream id
	 */
	public native PLCM_MFW_WndSize GetStreamWndSize();
	
	/**
	 * Get video stream id.
	 * @return the stream id from the event
	 */
	public native int GetStreamId();
	
	
	native int GetViewId();
	
	native int GetActiveSpeakerViewId();
	
	/**
	 * Raw handle behind GetCallHandle. Returns -1 when the event has no call.
	 */
	native int GetCallHandleValue();
	
	/**
	 * A no-arg form that leaves mSdk null. GetCallHandle would then wrap a null SDK.
	 */
	@SuppressWarnings("unused")
	private PLCM_MFW_Event()
	{
		
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Standard 31-multiplier hash over the same two fields that equals compares.
		result = prime * result + mEventHandle;
		result = prime * result + ((mSdk == null) ? 0 : mSdk.hashCode());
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
		PLCM_MFW_Event other = (PLCM_MFW_Event) obj;
		// Two wrappers for the same native event and SDK are equal even when they are separate
		// objects.
		if (mEventHandle != other.mEventHandle)
			return false;
		if (mSdk == null) {
			if (other.mSdk != null)
				return false;
		} else if (!mSdk.equals(other.mSdk))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_Event [mEventHandle=" + mEventHandle + ", mSdk=" + mSdk + "]";
	}


}
