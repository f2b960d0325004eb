package com.rallavex.mfw.sdk;

/**
 * Key codes for PLCM_MFW_KVList. Each is numbered by its position in the file.
 */
public final class PLCM_MFW_Key {
	
	/**
	 * Running counter read during static initialization. After that it holds the MAXSYS value, 68.
	 */
	private static int START = 0;
	/**
	 * Equals 1. ProxyServer below shares this value because it does not advance the counter.
	 * Transport is 2, ServerType 3, and so on in file order. These keys are not compile-time
	 * constants, so they cannot be used as switch case labels. Inserting or reordering a line
	 * changes the code of every key after it.
	 */
	public static final int PLCM_MFW_KVLIST_KEY_MINSYS = (++START);
	
	
	/**
	 * SIP server address. HostName or IP address
	 */
	public static final int	PLCM_MFW_KVLIST_KEY_SIP_ProxyServer =PLCM_MFW_KVLIST_KEY_MINSYS ;
	
	/**
	 * SIP server transport type.
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_Transport = (++START);
	
	/**
	 * SIP server type.
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_ServerType 	= (++START);
	
	/**
	 * SIP register expire.
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_Register_Expires_Interval = (++START);
	
	/**
	 * SIP username. 
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_UserName = (++START);
	
	/**
	 * SIP username domain. 
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_Domain = (++START);
	
	/**
	 * SIP authorization name. 
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName = (++START);
	
	/**
	 * SIP password. 
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_Password = (++START);

	/**
	 * SIP Cookie head. 
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_CookieHead = (++START);
	
	
	/**
	 * SIP base credential. 
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_Base_Cred = (++START);
		
	/**
	 * SIP anonymous token credential. 
	 */
	public static final int PLCM_MFW_KVLIST_KEY_SIP_AnonymousToken_Cred = (++START);
	
	
	// anonymous credential
	public static final int PLCM_MFW_KVLIST_KEY_SIP_Anonymous_Cred = (++START);
	
	
	//maximum call number
	public static final int PLCM_MFW_KVLIST_KEY_CallSettings_MaxCallNum = (++START);
	
	//call rate
	public static final int PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate = (++START);
	
	//Aes ecryption for video calls
	public static final int PLCM_MFW_KVLIST_KEY_CallSettings_AesEcription = (++START);
	
	//audio media start port
	public static final int PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioStartPort = (++START);
	
	//audio media end port
	public static final int PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioEndPort = (++START);
	
	//video media start port
	public static final int PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoStartPort = (++START);
	
	//video media end port
	public static final int PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoEndPort = (++START);
	
	//SIP Client Listening UDP port / TCP port
	public static final int PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningPort = (++START);
	
	//SIP Client Listening TLS port
	public static final int PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningTLSPort = (++START);

	//SVC key word
	public static final int PLCM_MFW_KVLIST_KEY_EnableSVC = (++START);
	
	//Log level
	public static final int PLCM_MFW_KVLIST_KEY_LogLevel = (++START);
	
	// user agent
	public static final int PLCM_MFW_KVLIST_KEY_User_Agent = (++START);
	
	// ICE username
	public static final int PLCM_MFW_KVLIST_ICE_UserName = (++START);
	
	// ICE password
	public static final int PLCM_MFW_KVLIST_ICE_Password =(++START);
	
	// ICE TCPServer
	public static final int PLCM_MFW_KVLIST_ICE_TCPServer =(++START);
	
	// ICE UDPServer
	public static final int PLCM_MFW_KVLIST_ICE_UDPServer =(++START);
	
	// ICE TLSServer
	public static final int PLCM_MFW_KVLIST_ICE_TLSServer =(++START);
	
	// ICE Enable
	public static final int PLCM_MFW_KVLIST_ICE_Enable =(++START);
	
	// ICE AuthToken Enable
	public static final int PLCM_MFW_KVLIST_ICE_AUTHTOKEN_Enable =(++START);
	
	// ICE Init AuthTOken
	public static final int PLCM_MFW_KVLIST_ICE_INIT_AUTHTOKEN =(++START);
	
	// ICE RTO
	public static final int PLCM_MFW_KVLIST_ICE_RTO = (++START);
	
	// ICE RC
	public static final int PLCM_MFW_KVLIST_ICE_RC = (++START);

	// ICE RM
	public static final int PLCM_MFW_KVLIST_ICE_RM =(++START);

	// QOS ServiceType
	public static final int PLCM_MFW_KVLIST_QOS_ServiceType =(++START);
	
	// QOS Audio
	public static final int PLCM_MFW_KVLIST_QOS_Audio =(++START);
	
	// QOS Video
	public static final int PLCM_MFW_KVLIST_QOS_Video =(++START);
	
	// QOS Fecc
	public static final int PLCM_MFW_KVLIST_QOS_Fecc =(++START);
	
	// QOS Enable
	public static final int PLCM_MFW_KVLIST_QOS_Enable =(++START);
	
	// DBA Enable
	public static final int PLCM_MFW_KVLIST_DBA_Enable =(++START);
	
    //registration id
	public static final int PLCM_MFW_KVLIST_KEY_REG_ID =(++START);

	// LPR Enable
	public static final int PLCM_MFW_KVLIST_LPR_Enable =(++START);
	
	//Cert Path
	public static final int PLCM_MFW_KVLIST_CERT_PATH =(++START);
	
	//Cert Check FQDN
	public static final int PLCM_MFW_KVLIST_CERT_CHECKFQDN =(++START);
	
	//HTTP PROXY Connect Enable
	public static final int PLCM_MFW_KVLIST_HttpConnect_Enable =(++START);
	
	//HTTP Proxy Server
	public static final int PLCM_MFW_KVLIST_SIP_HttpProxyServer =(++START);
	
	//HTTP Proxy Server Port
	public static final int PLCM_MFW_KVLIST_SIP_HttpProxyPort =(++START);

	//HTTP Proxy Username
	public static final int PLCM_MFW_KVLIST_SIP_HttpProxyUserName =(++START);
	
	//HTTP Proxy Password
	public static final int PLCM_MFW_KVLIST_SIP_HttpPassword =(++START);
	
	//ICE HTTP Proxy Server
	public static final int PLCM_MFW_KVLIST_ICE_HttpProxyServer =(++START);

	//ICE HTTP Proxy Server Port
	public static final int PLCM_MFW_KVLIST_ICE_HttpProxyPort =(++START);
	
	//ICE HTTP Proxy Username
	public static final int PLCM_MFW_KVLIST_ICE_HttpProxyUserName =(++START);
	
	//ICE HTTP Proxy Password
	public static final int PLCM_MFW_KVLIST_ICE_HttpPassword =(++START);
	
	//Product type
	public static final int PLCM_MFW_KVLIST_PRODUCT =(++START);
	
	//Auto zoom enable
	public static final int PLCM_MFW_KVLIST_AutoZoom_Enable =(++START);
	
	//TLS offload enable
	public static final int PLCM_MFW_KVLIST_TLSOffLoad_Enable =(++START);
	
	//TLS offload host
	public static final int PLCM_MFW_KVLIST_TLSOffLoad_Host =(++START);
	
	//TLS offload port
	public static final int PLCM_MFW_KVLIST_TLSOffLoad_Port =(++START);

	//Acceptable bfcp transport force to be tcp
	public static final int PLCM_MFW_KVLIST_TCPBFCPForced =(++START);
	
	//G729B enable
	public static final int PLCM_MFW_KVLIST_G729B_Enable =(++START);

	//Enable received bfcp content
	public static final int PLCM_MFW_KVLIST_BFCP_CONTENT_Enable =(++START);

	//Enable portrait mode
	public static final int PLCM_MFW_KVLIST_SUPPORT_PORTRAIT_MODE =(++START);

	//Display name
	public static final int PLCM_MFW_KVLIST_DISPLAY_NAME =(++START);

	//Enable FECC
	public static final int PLCM_MFW_KVLIST_FECC_Enable =(++START);

	
	/**
	 * Takes code 66.
	 */
	public static final int PLCM_MFW_KVLIST_Comfortable_Noise_Enable =(++START);

	/**
	 * Takes code 67, the last real key.
	 */
	public static final int PLCM_MFW_KVLIST_SIP_Header_Compact_Enable =(++START);



	/**
	 * Exclusive upper bound, 68. Valid keys are 1 through 67. A new key goes just above this line
	 * so this bound stays last.
	 */
	public static final int PLCM_MFW_KVLIST_KEY_MAXSYS = (++START);

}
