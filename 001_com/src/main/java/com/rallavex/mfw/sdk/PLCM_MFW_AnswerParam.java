package com.rallavex.mfw.sdk;

import java.util.Arrays;

/**
 * Answer options for an incoming call. mAnswerParam mirrors authToken, CryptoSuiteType and SRTPKey
 * at indices 0, 1 and 2. SUTLiteEnable is not mirrored.
 */
public class PLCM_MFW_AnswerParam {
	private String authToken;
	private String CryptoSuiteType;
	private String SRTPKey;
	private boolean SUTLiteEnable;
	/**
	 * Only the setters keep this array in step with the fields, so change the fields through them.
	 */
	private String[] mAnswerParam = new String[3];
	
	/**
	 * A construct method for creating the PLCM_MFW_AnswerParam.
	 */
	public PLCM_MFW_AnswerParam() {
		
	}
	
	/**
	 * Construct method.
	 * @param authToken						The AuthToken string. Cisco Call Manager will use the parameter to handle the incoming call.
	 * @param cryptoSuiteType			Cipher type for the incoming or outgoing call.For example:
	 * 															AES_CM_128_HMAC_SHA1_32
	 * 															AES_CM_128_HMAC_SHA1_80
	 * @param srtpKey						The SRTP key.
	 * @param SUTLiteEnable				Whether SUT lite is enabled.
	 */
	public PLCM_MFW_AnswerParam(String authToken, String cryptoSuiteType, String srtpKey,
			boolean SUTLiteEnable) {
		// Uses the setters so mAnswerParam is filled. The no-argument constructor leaves all three
		// slots null.
		setAuthToken(authToken);
		setCryptoSuiteType(cryptoSuiteType);
		setSRTPKey(srtpKey);
		setSUTLiteEnable(SUTLiteEnable);
	}

	/**
	 * Get the auth token from PLCM_MFW_AnswerParam object.
	 * 
	 * @return the auth token
	 */
	public String getAuthToken() {
		return authToken;
	}

	/**
	 * Set auth token to PLCM_MFW_AnswerParam object
	 * @param authToken						The auth token.
	 */
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
		mAnswerParam[0] = this.authToken;
	}

	/**
	 * Get crypto suite type from PLCM_MFW_AnswerParam object.
	 * @return										The crypto suite type.
	 */
	public String getCryptoSuiteType() {
		return CryptoSuiteType;
	}

	/**
	 * Set crypto suite type to SRTP locally.
	 * @param cryptoSuiteType				The crypto suite type. For example AES_CM_128_HMAC_SHA1_32.
	 */
	public void setCryptoSuiteType(String cryptoSuiteType) {
		CryptoSuiteType = cryptoSuiteType;
		mAnswerParam[1] = this.CryptoSuiteType;
	}

	/**
	 * Get the SRTP key.
	 * @return										The SRTP key.
	 */
	public String getSRTPKey() {
		return SRTPKey;
	}

	/**
	 * Set SRTP key
	 * @param sRTPKey							The SRTP key.
	 */
	public void setSRTPKey(String sRTPKey) {
		this.SRTPKey = sRTPKey;
		mAnswerParam[2] = SRTPKey;
	}

	/**
	 * Check if SUT lite is enable.
	 * @return											Enable=true, Disable=false.
	 */
	public boolean isSUTLiteEnable() {
		return SUTLiteEnable;
	}

	/**
	 * Set the SUT lite option
	 * @param SUTLiteEnable				Enable is set to true, disable is set false.
	 */
	public void setSUTLiteEnable(boolean SUTLiteEnable) {
		this.SUTLiteEnable = SUTLiteEnable;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((CryptoSuiteType == null) ? 0 : CryptoSuiteType.hashCode());
		result = prime * result
				+ ((SRTPKey == null) ? 0 : SRTPKey.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (SUTLiteEnable ? 1231 : 1237);
		result = prime * result
				+ ((authToken == null) ? 0 : authToken.hashCode());
		// While the setters are used, the array repeats the three string fields and adds no new
		// distinction.
		result = prime * result + Arrays.hashCode(mAnswerParam);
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
		PLCM_MFW_AnswerParam other = (PLCM_MFW_AnswerParam) obj;
		if (CryptoSuiteType == null) {
			if (other.CryptoSuiteType != null)
				return false;
		} else if (!CryptoSuiteType.equals(other.CryptoSuiteType))
			return false;
		if (SRTPKey == null) {
			if (other.SRTPKey != null)
				return false;
		} else if (!SRTPKey.equals(other.SRTPKey))
			return false;
		if (SUTLiteEnable != other.SUTLiteEnable)
			return false;
		if (authToken == null) {
			if (other.authToken != null)
				return false;
		} else if (!authToken.equals(other.authToken))
			return false;
		if (!Arrays.equals(mAnswerParam, other.mAnswerParam))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_AnswerParam [authToken=" + authToken
				+ ", CryptoSuiteType=" + CryptoSuiteType + ", SRTPKey="
				+ SRTPKey + ", SUTLiteEnable=" + SUTLiteEnable
				+ ", mAnswerParam=" + Arrays.toString(mAnswerParam) + "]";
	}
}
