package com.rallavex.mfw.sdk;

/**
 * Handle to a native key/value list. Keys are PLCM_MFW_Key values, and every value is passed as a
 * String.
 */
public final class PLCM_MFW_KVList {

	/**
	 * Stays 0 until set from outside this class. Equality and hashing depend on this handle alone.
	 */
	protected int mKvHandle = 0;

	/**
	 * Get keys from kvlist
	 * 
	 * @return Array of keys in kvlist
	 */
	public native int[] GetKeys();
	
	/**
	 * Get value from kvlist
	 * 
	 * @param key : one of the items defined in the PLCM_MFW_Key
	 * 
	 * @return value of key in string format 
	 */
	public native String GetValue(int key);
	
	/**
	 * Set value of key in kvlist
	 * 
	 * @param key : one of the items defined in the PLCM_MFW_Key
	 * @param value : value of item
	 */
	public native void SetValue(int key, String value);

	/**
	 * Destroy this object.
	 */
	public native void Destroy();
	
	
	/**
	 * Protected in a final class, so only classes in this package can create an instance.
	 */
	protected PLCM_MFW_KVList() {		
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mKvHandle;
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
		PLCM_MFW_KVList other = (PLCM_MFW_KVList) obj;
		if (mKvHandle != other.mKvHandle)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_KVList [mKvHandle=" + mKvHandle + "]";
	}
}
