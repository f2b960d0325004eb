/*
 * Holds a mutable device handle string and device name, with value equality over both fields,
 * either of which may be null.
 */
package com.rallavex.mfw.sdk;

public final class PLCM_MFW_DeviceInfo {
	private String mDeviceHandle;
	private String mDeviceName;

	public PLCM_MFW_DeviceInfo(String deviceHandle, String deviceName){
		this.mDeviceHandle = deviceHandle;
		this.mDeviceName = deviceName;
	}
	
	public String getDeviceHandle() {
		return mDeviceHandle;
	}

	/**
	 * Changing either field changes hashCode, so don't mutate an instance while it is a key in a
	 * hash-based collection.
	 */
	public void setDeviceHandle(String mDeviceHandle) {
		this.mDeviceHandle = mDeviceHandle;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public void setDeviceName(String mDeviceName) {
		this.mDeviceName = mDeviceName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines both fields with multiplier 31, with null contributing 0; with both fields null
		// this gives 31*(31*1+0)+0 = 961.
		result = prime * result
				+ ((mDeviceHandle == null) ? 0 : mDeviceHandle.hashCode());
		result = prime * result
				+ ((mDeviceName == null) ? 0 : mDeviceName.hashCode());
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
		PLCM_MFW_DeviceInfo other = (PLCM_MFW_DeviceInfo) obj;
		// A null field equals only null; otherwise String.equals decides, which is case-sensitive.
		if (mDeviceHandle == null) {
			if (other.mDeviceHandle != null)
				return false;
		} else if (!mDeviceHandle.equals(other.mDeviceHandle))
			return false;
		if (mDeviceName == null) {
			if (other.mDeviceName != null)
				return false;
		} else if (!mDeviceName.equals(other.mDeviceName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_DeviceInfo [mDeviceHandle=" + mDeviceHandle
				+ ", mDeviceName=" + mDeviceName + "]";
	}
}
