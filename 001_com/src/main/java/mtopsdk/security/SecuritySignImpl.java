/*
 * Adapts the Security Guard SDK to the SecuritySign interface. init3 must run first. It resolves
 * the default appkey through StaticDataStore, registers that key globally, starts the asynchronous
 * native init, and caches the guard manager and body component. Later calls check those cached
 * fields and return null, with a log line, when they are missing. The three signing methods share
 * one pattern and differ only in the requestType they pass and in whether the parameters go
 * through buildSignParams. Failures are swallowed, so callers see null instead of an exception.
 */
package mtopsdk.security;

import android.content.Context;
import android.content.ContextWrapper;

import com.taobao.securityjni.GlobalInit;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;

public class SecuritySignImpl implements SecuritySign {

	/**
	 * These fields start null and are filled in order by init3. An exception partway through
	 * leaves the later fields null, and the methods below check for that.
	 */
	private StaticDataStore dataStore = null;
	private SecurityGuardManager guardManager = null;
	private ISecurityBodyComponent bodyComponent = null;

	@Override
	public void init3(Context context, int sdkType) {
		// A null context skips init entirely, so all three fields stay null.
		if (context == null) {
			SdkLog.error(TAG, "[init]SecuritySignImpl init.context is null");
			return;
		}
		try {
			long begin = System.currentTimeMillis();
            final Context contextWrapper = new ContextWrapper(context);
			dataStore = new StaticDataStore(contextWrapper);
			// The sdkType chosen here picks the default appkey. That same key is then set globally
			// and used to initialise the security body component.
			String appkey = dataStore.getAppKey(new DataContext(sdkType,null));
			SdkLog.debug(TAG,"[init]SecuritySignImpl ISign init.set GlobalAppKey="+ appkey);
			GlobalInit.SetGlobalAppKey(appkey);
			GlobalInit.GlobalSecurityInitAsyncSo(contextWrapper);
			guardManager = SecurityGuardManager.getInstance(context);
			bodyComponent = guardManager.getSecurityBodyComp();
			bodyComponent.initSecurityBody(appkey);
			long end = System.currentTimeMillis();
			SdkLog.debug(TAG,"[init]SecuritySignImpl ISign init succeed.init time="+ (end-begin));
		} catch (Throwable e) {
			SdkLog.error(TAG, "[init]SecuritySignImpl init securityguard error.---" + e.toString());
		}
	}


	/**
	 * 配置了appKeyInfo.appKey时直接使用该appkey，否则根据appKeyInfo.type从StaticDataStore取得appkey
	 * @param appKeyInfo appkey配置信息
	 * @return appkey
	 */
	@Override
	public String getAppKey(AppKeyInfo appKeyInfo) {
		if(appKeyInfo!=null){
			// An explicit appKey is returned as-is, even when blank. Only a null appKey falls back
			// to a lookup by type.
			if(appKeyInfo.appKey!=null){
				return appKeyInfo.appKey;
			}else{
				if(dataStore == null){
					SdkLog.error(TAG,"[getAppKey]StaticDataStore is null,please call ISign init()");
					return null;
				}
				DataContext dataContext = new DataContext(appKeyInfo.type,null);
				return dataStore.getAppKey(dataContext);
			}
		}else{
			return null;
		}
	}

	@Override
	public String getMtopSign(HashMap<String, String> paramMap,
			String appKey) {
		String sign=null;
    	// If paramMap or appKey is null, the method returns null without logging anything.
    	if(paramMap!=null && appKey!=null){
    		if(guardManager == null){
    			SdkLog.error(TAG,"[getMtopSignApi4]SecurityGuardManager is null,please call ISign init()");
    		}else{
    			try {
    				SecurityGuardParamContext context=new SecurityGuardParamContext();
    				context.appKey = appKey;
    				// This value is passed unchanged to signRequest. getMtopSignExt passes 15 and
    				// getMtopRespSign passes 5, with otherwise the same flow.
    				context.requestType =  4;
    				// An empty paramMap makes buildSignParams return null, so signRequest then
    				// receives a null parameter map.
    				context.paramMap = this.buildSignParams(paramMap);
    				sign=	guardManager.getSecureSignatureComp().signRequest(context);
    			} catch (Throwable e) {
    				// Signing failures are logged only at debug level and leave sign as null.
    				SdkLog.debug(TAG,"[getMtopSignApi4] ISecureSignatureComponent signRequest error",e);
    			}
    		}
    	}
    	return sign;
	}


	@Override
	public String getMtopSignExt(HashMap<String, String> paramMap,
			String appKey) {
		String sign=null;
    	if(paramMap!=null && appKey!=null){
    		if(guardManager == null){
    			SdkLog.error(TAG,"[getMtopSignApi4Ext]SecurityGuardManager is null,please call ISign init()");
    		}else{
    			try {
    				SecurityGuardParamContext context=new SecurityGuardParamContext();
    				context.appKey = appKey;
    				context.requestType =  15;
    				context.paramMap = this.buildSignParams(paramMap);
    				sign=	guardManager.getSecureSignatureComp().signRequest(context);
    			} catch (Throwable e) {
    				SdkLog.debug(TAG,"[getMtopSignApi4Ext] ISecureSignatureComponent signRequest error",e);
    			}
    		}
    	}
    	return sign;
	}
	
	
	/**
	 * 将mtop sdk内部参数转换为签名所需的参数，缺失的值以空串代替
	 * @param paramMap mtop sdk内部参数
	 * @return 签名参数，paramMap为空时返回null
	 */
	private HashMap<String, String> buildSignParams(Map<String, String> paramMap){
		HashMap<String, String> map=null;
		// A non-empty input always yields exactly eleven entries, and input keys outside this list
		// are dropped. For example, {"api":"a","t":"1"} gives API=a and TIME=1, with the other
		// nine keys set to "".
		if(paramMap != null && paramMap.size()>=1){
			map= new HashMap<String, String>();
			map.put("ECODE", nullToEmpty(paramMap.get("ecode")));
			map.put("DATA", nullToEmpty(paramMap.get("data")));
			map.put("TIME", nullToEmpty(paramMap.get("t")));
			map.put("API", nullToEmpty(paramMap.get("api")));
			map.put("V", nullToEmpty(paramMap.get("v")));
			map.put("SID", nullToEmpty(paramMap.get("sid")));
			map.put("TTID", nullToEmpty(paramMap.get("ttid")));
			map.put("DEVICEID", nullToEmpty(paramMap.get("deviceId")));
			map.put("LAT", nullToEmpty(paramMap.get("lat")));
			map.put("LNG", nullToEmpty(paramMap.get("lng")));
			map.put("EXT", nullToEmpty(paramMap.get("extdata")));
		}
		return map;
	}
	@Override
	public String getSecBodyData(String data,String appKey) {
		String secBodyData=null;
		// A blank appKey or blank data returns null before the body component is touched.
		if(StringUtil2.isBlank(appKey) || StringUtil2.isBlank(data)){
			return secBodyData;
		}
		try {
			if(bodyComponent !=null){
				// The body component is re-initialised with the caller's appKey on every call, not
				// only with the key used in init3.
				bodyComponent.initSecurityBody(appKey);
				secBodyData = bodyComponent.getSecurityBodyData(data, appKey);
			}
		} catch (Throwable e) {
			SdkLog.debug(TAG,"[getSecBodyData] ISecurityBodyComponent getSecurityBodyData(String,String) error",e);
		}
	
		return secBodyData;
	}

	private static final String TAG = "mtopsdk.SecuritySignImpl";
	
	private String nullToEmpty(String str) {
		// Filling in "" keeps every value in the sign map non-null, even when the source key is
		// absent.
		return str == null ? "" : str;
	}

	@Override
	public String getMtopRespSign(HashMap<String, String> paramMap,
			String appKey) {
		String sign=null;
    	if(paramMap!=null && appKey!=null){
    		if(guardManager == null){
    			SdkLog.error(TAG,"[getMtopRespSign]SecurityGuardManager is null,please call ISign init()");
    		}else{
    			try {
    				SecurityGuardParamContext context=new SecurityGuardParamContext();
    				context.appKey = appKey;
    				context.requestType =  5;
    				// Unlike the request signers, the response parameters are passed through
    				// unchanged, with no key renaming and no null filling.
    				context.paramMap = paramMap;
    				sign=	guardManager.getSecureSignatureComp().signRequest(context);
    			} catch (Throwable e) {
    				SdkLog.debug(TAG,"[getMtopRespSign] ISecureSignatureComponent signRequest error",e);
    			}
    		}
    	}
    	return sign;
	}
}
