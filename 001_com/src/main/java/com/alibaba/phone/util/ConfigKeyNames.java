/*
 * A lookup table that turns the framework's numeric key-value setting constants into the string
 * names stored beside them. The public array is sized by PLCM_MFW_KVLIST_KEY_MAXSYS and filled
 * once by the static block, with one assignment for each named key, so code elsewhere can read a
 * key's string by indexing with the same constant, as in
 * keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain]. Nothing here reads the table or the
 * delimiter; both are plain public static fields that any class may read or reassign.
 */
package com.alibaba.phone.util;

import com.rallavex.mfw.sdk.PLCM_MFW_Key;

public class ConfigKeyNames {
	/**
	 * Not final, so any class can replace this separator at run time, and every reader then sees
	 * the last value stored.
	 */
	public static String delimiter = "!#$@";
	/**
	 * Valid indexes run from 0 to MAXSYS - 1; if any key constant used below fell outside that
	 * range, the static block would throw, class initialisation would fail and every later use of
	 * this class would fail with it.
	 */
	public static String[] keyNames = new String[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_MAXSYS];
	static{
		// Slot 0 holds an empty string, but every index not assigned in this block stays null, so
		// a lookup by an unlisted constant returns null.
		keyNames[0] = "";
		keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer] = "sip_proxy_server";
		keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Transport] = "sip_transport";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ServerType] = "sip_server_type";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName] = "sip_username";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME] = "sip_displayname";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain] = "sip_domain";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Register_Expires_Interval] = "sip_register_expires_interval";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName] = "sip_authorizationname";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_CookieHead] = "sip_cookiehead";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Base_Cred] = "sip_baseauthhead";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AnonymousToken_Cred] = "anonymoustoken_cred";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Anonymous_Cred] = "anonymous_cred";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Password] = "sip_password";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioStartPort] = "audioPortStart";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioEndPort] = "audioPortEnd";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoStartPort] = "videoPortStart";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoEndPort] = "videoPortEnd";
        // The stored string need not echo the constant's own name; here, and for the call-rate key
        // below, the string on the right is the value a lookup returns, so changing it changes
        // what any reader gets for that key.
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_User_Agent] = "cmad_display_name";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate] = "network_wifi";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningPort] = "sip_clientlisteningport";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningTLSPort] = "sip_clientlisteningtlsport";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_MaxCallNum] = "max_call_num";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_LogLevel] = "log_level";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_EnableSVC] = "enable_svc";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_SUPPORT_PORTRAIT_MODE] = "enable_portrait";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_Enable] = "ice_enable";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_UserName] = "ice_username";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_Password] = "ice_password";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_TCPServer] = "ice_tcp_server";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_UDPServer] = "ice_udp_server";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_TLSServer] = "ice_tls_server";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_RTO] = "ice_rto";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_RC] = "ice_rc";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_RM] = "ice_rm";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_AUTHTOKEN_Enable] = "ice_authtoken_enable";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_INIT_AUTHTOKEN] = "ice_init_authtoken";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_ServiceType] = "qos_service_type";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Audio] = "qos_audio";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Video] = "qos_video";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Fecc] = "qos_fecc";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Enable] = "qos_enable";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_DBA_Enable] = "dba_enable";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_LPR_Enable] = "lpr_enable";
		keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_AesEcription] = "aes_encrytion";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_CERT_PATH] = "cert_path";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_CERT_CHECKFQDN] = "cert_check_fqdn";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_HttpConnect_Enable] = "http_connect_enable";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpProxyServer] = "sipHttpProxyServer";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpProxyPort] = "sipHttpProxyPort";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpProxyUserName] = "sipHttpProxyUserName";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpPassword] = "sipHttpPassword";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_HttpProxyServer] = "iceHttpProxyServer";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_HttpProxyPort] = "iceHttpProxyPort";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_HttpProxyUserName] = "iceHttpProxyUserName";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_ICE_HttpPassword] = "iceHttpPassword";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_AutoZoom_Enable] = "autozoom_enable";
        
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Enable] = "tls_offload_enable";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Host] = "tls_offload_host";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Port] = "tls_offload_port";

        // These last names keep their mixed case exactly as written; lookups return them
        // unchanged, so any comparison against them is case-sensitive.
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_TCPBFCPForced] = "TCPBFCPForced";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_G729B_Enable] = "g729b_enable";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_FECC_Enable] = "FECC_Enable";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_Comfortable_Noise_Enable] = "Comfortable_Noise_Enable";
        keyNames[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_Header_Compact_Enable] = "SIP_Header_Compact_Enable";
	}
}
