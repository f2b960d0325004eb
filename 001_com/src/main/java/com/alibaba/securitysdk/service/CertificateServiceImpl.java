/*
 * Builds a signed certificate-download request and sends it as an HTTP GET. The caller's values
 * are collected into a parameter map. A query string is then built from the same values with its
 * keys in alphabetical order, hashed with MD5 together with a salt, and the lowercase hex digest
 * is added as the signature. DefaultHttpServiceClient then sends the map and hands its result to
 * the callback. The signed string must hold exactly the values put into the map, including the
 * URL-encoded dn, or the two will not match.
 */
package com.alibaba.securitysdk.service;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.http.Callback;
import com.alibaba.securitysdk.http.DefaultHttpServiceClient;
import com.alibaba.securitysdk.model.Certificate;
import com.alibaba.securitysdk.util.SDKConsts;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class CertificateServiceImpl implements CertificateService {
	@Override
	public void downloadCertificate(String token, String service, String macs, String osVersion, String dn,
			String dnSource, String deviceId, String deviceUmid, Callback<Certificate> callback) {
		
		try {
			// dn is encoded before it goes into both the map and the signed string, so both carry
			// the same text. If encoding throws, the raw values are kept.
			dn = URLEncoder.encode(dn, "UTF-8");
			dnSource = URLEncoder.encode(dnSource, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String ts = String.valueOf(SDKGlobal.getInstance().getFixedClientTime());
		
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("service", service);
		parameters.put("macs", macs);
		parameters.put("osVersion", osVersion);
		parameters.put("dn", dn);
		parameters.put("ts", ts);
		parameters.put("device_id", deviceId);
		// device_umid is optional: it is sent only when not blank, and the signing step below
		// chooses the string variant that includes or omits it to match.
		if(!StringUtils.isBlank(deviceUmid)) {
			parameters.put("device_umid", deviceUmid);
		}

		
 		String os_type=null;
        // A non-empty ro.yunos.version system property selects "android_yunos"; any other case,
        // including a missing property, selects "android".
        String strYunOsVersion=System.getProperty("ro.yunos.version");
        if(StringUtils.isNotEmpty(strYunOsVersion)){
            os_type="android_yunos";
        }else{
            os_type="android";
        }
        
        parameters.put("os_type", os_type);
		String appCode = SDKEnviroment.m_strAppCode;
		parameters.put("appCode", appCode);
        parameters.put("accessToken", token);
        
        String strDSMd5Salt = SDKConsts.strDSMd5Salt;
        
        String strInput="";
		
		// 步骤1. 来对除sign和sign_type之外的其他参数进行排序
        if(StringUtils.isBlank(deviceUmid)){
        	strInput="accessToken=" + token + "&appCode=" + appCode + "&device_id=" + deviceId + "&dn=" + dn 
    		 + "&macs=" + macs
    		 + "&osVersion=" + osVersion + "&os_type=" + os_type + "&partner_id=" + SDKConsts.strPartnerId + "&service=" + service + "&ts=" + ts;
        }else{
        	strInput="accessToken=" + token + "&appCode=" + appCode + "&device_id=" + deviceId + "&device_umid=" + deviceUmid + "&dn=" + dn
	        		 + "&macs=" + macs
	        		 + "&osVersion=" + osVersion + "&os_type=" + os_type + "&partner_id=" + SDKConsts.strPartnerId + "&service=" + service + "&ts=" + ts;
        }
		// 步骤2. 把拼接后的字符串再与安全校验码直接连接起来
		// 步骤3. 把最终的字符串进行md5哈希计算，并转化成小写的十六进制串
		String sign="";
		try 
		{
			MessageDigest md5=MessageDigest.getInstance("MD5");
			//MD5验证		
			md5.reset();		
			// The digest covers the query-string bytes followed directly by the salt bytes, with
			// no separator between them.
			md5.update(strInput.getBytes());
			md5.update(strDSMd5Salt.getBytes());
			
			byte[] bDesig=md5.digest();		
			StringBuffer sb=new StringBuffer();		
			for (int i=0;i<bDesig.length;i++)
			{			
				// Masking gives 0..255, and values below 16 get a leading zero so each byte yields
				// two hex digits, e.g. 0x0a becomes "0a"; the 16-byte digest gives a 32-character
				// signature.
				int num=((int)(0xff&bDesig[i]));			
				
				if (num<16)			
				{			
					sb.append(0);			
				}			
				sb.append(Integer.toHexString(num));
			}	

			sign=sb.substring(0);
			// The signing fields are added only when MD5 is available; on NoSuchAlgorithmException
			// the request is still sent, without _sign, _sign_type or partner_id.
			parameters.put("_input_charset", "UTF-8");
			parameters.put("_sign_type", "md5");
			parameters.put("partner_id", SDKConsts.strPartnerId);
			parameters.put("_sign", sign);
		} 
		catch(NoSuchAlgorithmException ex) 
		{
			ex.printStackTrace();
		}

		String strCertDownloadUrl= SDKEnviroment.getInstance().m_strCertDownloadUrl;
		
		DefaultHttpServiceClient netHelper = new DefaultHttpServiceClient(strCertDownloadUrl);
		netHelper.doGet(parameters, callback);
	}
}
