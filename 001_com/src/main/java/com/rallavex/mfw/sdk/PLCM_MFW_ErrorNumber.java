/*
 * Holds one integer result code in a mutable field and names the known codes as constants: 0 for
 * success and -1 down to -34 for failures. A caller stores a code with setErrorCode and reads it
 * back with getErrorCode, and nothing limits the stored value to the named ones. equals and
 * hashCode look only at the code, so two separate holders with the same code are equal and hash
 * alike, and toString prints the bare number.
 */
package com.rallavex.mfw.sdk;

public final class PLCM_MFW_ErrorNumber {
	/**
	 * Starts at 0, the same value as PLCM_MFW_OK, until setErrorCode is called.
	 */
	private int mErrorCode;
	
	public static final int PLCM_MFW_OK = 0;

	/**
	 * Failure codes run from -1 down to -34 in steps of one with no gaps, so any value below 0 is
	 * something other than PLCM_MFW_OK.
	 */
	public static final int PLCM_MFW_ERR_INVALID_HANDLE = (-1);

	public static final int PLCM_MFW_ERR_MOREDATA = (-2);

	public static final int PLCM_MFW_ERR_INVALID_DEVICETYPE = (-3);

	public static final int PLCM_MFW_ERR_NOTIMPLEMENTED = (-4);

	public static final int PLCM_MFW_ERR_NOTSUPPORTED = (-5);

	public static final int PLCM_MFW_ERR_INVALID_MESSAGEQ = (-6);

	public static final int PLCM_MFW_ERR_INVALID_STREAMINFO = (-7);

	public static final int PLCM_MFW_ERR_INVALID_WND = (-8);

	public static final int PLCM_MFW_ERR_INTERNAL = (-9);

	public static final int PLCM_MFW_ERR_INVALIDCALL = (-10);

	public static final int PLCM_MFW_ERR_INVALID_PARAMETER = (-11);

	/**
	 * This warning is negative like the errors, so a plain code < 0 test counts it as a failure.
	 */
	public static final int PLCM_MFW_ERR_WARNING_SENDING_CONTENT = (-12);

	public static final int PLCM_MFW_ERR_INVALID_DEVICE = (-13);

	public static final int PLCM_MFW_ERR_INVALID_CAPS = (-14);

	public static final int PLCM_MFW_ERR_INVALID_KVLIST = (-15);

	public static final int PLCM_MFW_ERR_UNSUPPORT_NEON = (-16);

	public static final int PLCM_MFW_ERR_GENERIC = (-17);

	public static final int PLCM_MFW_ERR_ENCRYPTION_CONFIG = (-18);

	public static final int PLCM_MFW_ERR_CALL_EXCEED_MAXIMUM_CALLS = (-19);

	public static final int PLCM_MFW_ERR_CALL_IN_REGISTERING = (-20);

	public static final int PLCM_MFW_ERR_CALL_INVALID_FORMAT = (-21);

	public static final int PLCM_MFW_ERR_CALL_NO_CONNECT = (-22);

	public static final int PLCM_MFW_ERR_CALL_HOST_UNKNOWN = (-23);

	public static final int PLCM_MFW_ERR_CALL_EXIST = (-24);

	public static final int PLCM_MFW_ERR_INVALID_OPERATION = (-25);

	public static final int PLCM_MFW_ERR_INVOKEAPI_INCALLBACK = (-26);

	public static final int PLCM_MFW_ERR_FILE_NON_EXIST = (-27);

	public static final int PLCM_MFW_ERR_INVALID_RECPLY_ACTION=(-28);

	public static final int PLCM_MFW_ERR_INVALID_PIPEID=	(-29);
	
	public static final int PLCM_MFW_ERR_UNSUPPORTED_FORMAT=	(-30);
	
	public static final int PLCM_MFW_ERR_KVLIST_INVALID_NAME=	(-31);
	
	public static final int PLCM_MFW_ERR_KVLIST_INVALID_PORT=	(-32);
	
	public static final int PLCM_MFW_ERR_KVLIST_INVALID_PORTRANGE=	(-33);
	
	public static final int PLCM_MFW_ERR_KVLIST_INVALID_TLSOFFLOAD=	(-34);

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(int errorCode) {
		// The value is stored as given, with no range check; for example, -99 is kept even though
		// no constant here names it.
		this.mErrorCode = errorCode;
	}
	
	public String toString() {
		// Gives only the number, so a code of -11 prints as "-11" rather than as a constant name.
		return ""+mErrorCode;
	}
		
	public boolean equals(Object obj)
	{
		// Only a PLCM_MFW_ErrorNumber is cast; any other argument is treated like null.
		PLCM_MFW_ErrorNumber mfwErr = (obj instanceof PLCM_MFW_ErrorNumber) ? (PLCM_MFW_ErrorNumber)obj : null;
		if(mfwErr != null)
		{
			return (mfwErr.getErrorCode() == mErrorCode );
		}
		
		// A null argument or one of another type gets here, and Object.equals returns false for it.
		return super.equals(obj);
	}

	/**
	 * Equal codes give equal hash codes.
	 */
	public int hashCode()
	{
		return mErrorCode;
	}
}
