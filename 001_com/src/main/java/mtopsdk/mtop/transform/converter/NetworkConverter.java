/*
 * Base for converters that turn an Mtop call's parameters into a network Request, holding shared
 * helpers that subclasses combine inside convert. Data moves through the helpers in steps: Param
 * maps become NameValue lists, lists become URL-encoded query strings, and those strings become
 * either POST bytes or a query appended to a base URL. Other helpers copy global mtopsdk
 * properties in as parameters, add a unit header, rewrite the host for unit routing, pick the gzip
 * threshold and attach an SSL callback. The list and string helpers return null on null input
 * rather than throwing.
 */
package mtopsdk.mtop.transform.converter;

import android.content.Context;

import anetwork.channel.NameValue;
import anetwork.channel.Request;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.body.Header2;
import mtopsdk.mtop.body.channel.ChannelFactory;
import mtopsdk.mtop.cache.CacheListener;
import mtopsdk.mtop.common.Protocol;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.mtop.env.SwitchConfig;
import mtopsdk.mtop.env.SysConfig;
import mtopsdk.mtop.event.Listeners;
import mtopsdk.mtop.event.MtopListener;
import mtopsdk.mtop.event.MtopNetworkProp;
import mtopsdk.mtop.param.CustomKeyValueParam;
import mtopsdk.mtop.param.Param;
import mtopsdk.mtop.unit.ApiInfo;
import mtopsdk.mtop.unit.ApiUnit;
import mtopsdk.mtop.unit.UserUnit;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Mtop将Mtop请求参数转换成network参数的抽象类
 */

public abstract class NetworkConverter {
	/**
	 * 将一组字符串k,v键值对转换成Header组
	 * 
	 * @param headerMap   map字符串k,v键值对
	 * @return {@link java.util.List}   org.apache.http.Header组，默认是BasicHeader类型
	 */
	public List<Header> toHeaders(Map<String, String> headerMap) {
		// Null or empty maps give null rather than an empty list; entries with a blank key are
		// dropped, while null values are kept.
		if (headerMap == null || headerMap.size() < 1) {
			return null;
		}
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, String> entry : headerMap.entrySet()) {
			if (entry != null && StringUtil2.isNotBlank(entry.getKey())) {
				Header header = new BasicHeader(entry.getKey(), entry.getValue());
				headers.add(header);
			}
		}
		return headers;
	}
	
	/**
	 * 将Param参数转换为Network模块的parameter参数
	 * 
	 * @param mtopParams  map，key为参数名，value可以查询mtopsdk.mtop.param.Param类的具体定义
	 * @return  {@link java.util.List} anetwork.channel.KeyValue组
	 */
	public static List<NameValue> toNetworkParams(Map<String, Param> mtopParams) {
		if (mtopParams == null || mtopParams.size() < 1) {
			return null;
		}
		List<NameValue> networkParams = new ArrayList<NameValue>();
		// Each Param's own key is used, not the map key, and the output follows the map's
		// iteration order.
		for (Param param : mtopParams.values()) {
			NameValue networkKV = new Header2(param.getKey(), param.getValue());
			networkParams.add(networkKV);
		}
		return networkParams;
	}
	
	/**
	 * 将Network模块的parameter参数转换成url中的query参数字符串
	 * 
	 * @param paramsList	Network模块的paramList参数
	 * @param encode		编码方式
	 * @return  url中的query字符串
	 * <pre>
	 *      eg. String queryStr = getQueryStr(paramsList,"utf-8");
	 * </pre>
	 */
	public static String getQueryStr(List<NameValue> paramsList, String encode) {
		// A null list gives null and an empty list gives an empty string; a blank encoding falls
		// back to utf-8.
		StringBuilder queryStr = null;
		if (paramsList != null) {
			queryStr = new StringBuilder();
			if (StringUtil2.isBlank(encode)) {
				encode = "utf-8";
			}
			Iterator<NameValue> paramIterator = paramsList.iterator();
			while (paramIterator.hasNext()) {
				NameValue paramBean = paramIterator.next();
				try {
					String key = URLEncoder.encode(paramBean.getName(), encode);
					// Concatenating with an empty string turns a null value into the text "null"
					// before encoding; for example, name "a b" with value "x&y" becomes
					// "a+b=x%26y".
					String value = URLEncoder.encode("" + paramBean.getValue(), encode);
					queryStr.append(key).append("=").append(value);
					// The separator is added only when another entry follows, so the string never
					// ends with "&"; an entry whose encoding throws is logged and skipped.
					if (paramIterator.hasNext()) {
						queryStr.append("&");
					}
				} catch (Throwable e) {
					SdkLog.error("mtopsdk.NetworkConverter", "getQueryStr error ---" + e.toString());
				}
			}
		}

		return queryStr == null ? null : queryStr.toString();
	}

	/**
	 * 将paramlist参数转换为byte数组
	 * 
	 * @param paramsList Network模块的paramList参数
	 * @param encode 编码方式
	 * @return byte数组 postdata
	 */
	public byte[] getPostData(List<NameValue> paramsList, String encode) {
		if (paramsList == null) {
			return null;
		}
		if (StringUtil2.isBlank(encode)) {
			encode = "utf-8";
		}
		byte[] postBytes = null;

		// Uses the same query format and charset as getQueryStr, so POST bodies and URL queries
		// share one encoding.
		String paramStr = getQueryStr(paramsList, encode);
		if (paramStr != null) {
			try {
				postBytes = paramStr.getBytes(encode);
			} catch (Exception e) {
				SdkLog.error("mtopsdk.NetworkConverter", "getPostData error");
			}
		}

		return postBytes;
	}
	
	public void addMtopsdkProperties(Map<String,Param> mtopParams){
		//添加mtopsdk的一些属性参数
		if(SwitchConfig.getInstance().isPropertyEnabled()){
			if(mtopParams!=null){
				// Only properties whose key starts with "mtopsdk." are copied, with the prefix
				// removed; for example, "mtopsdk.foo"=bar becomes parameter foo=bar and replaces
				// any existing foo. A key or value that is not a String is caught and logged.
				for(Map.Entry entry : SysConfig.getProperties().entrySet()){
					try{
						String key = (String) entry.getKey();
						if(StringUtil2.isNotBlank(key) && key.startsWith("mtopsdk.")){
							CustomKeyValueParam keyValueParam = new CustomKeyValueParam(key.substring("mtopsdk.".length()), (String) entry.getValue());
							mtopParams.put(keyValueParam.getKey(), keyValueParam);
						}
					}catch(Exception e){
						SdkLog.error("mtopsdk.NetworkConverter", "get mtopsdk properties error,key="+(String) entry.getKey()+",value="+(String) entry.getValue());
					}
				}
			}
		}
	}

	/**
	 * 将基本baseUrl与query字符串进行拼接初始化生成URL对象
	 * 
	 * @param baseUrl base Url，不带query字符串
	 * @param list  {@link java.util.List} Network模块的paramList参数
	 * @return  {@link java.net.URL} 请求Url对象
	 */
	public static URL initUrl(String baseUrl, List<NameValue> list) {
        
		URL requestUrl = null;
		if(StringUtil2.isBlank(baseUrl)){
			SdkLog.error("mtopsdk.NetworkConverter", "[initUrl]  baseUrl is blank,initUrl error");
			return requestUrl;
		}
		try{
			StringBuilder  urlStr = new StringBuilder(baseUrl);
            if(list != null){
            	String params = getQueryStr(list,"utf-8");
            	if(StringUtil2.isNotBlank(params) && baseUrl.indexOf("?") == -1){
            		urlStr.append("?").append(params);
            	}
            }
            // A malformed result is caught, logged and turned into null.
            requestUrl = new URL(urlStr.toString());
		}catch(Exception e){
			SdkLog.error("mtopsdk.NetworkConverter", "initUrl new URL error", e);
			requestUrl = null;
		}
		
		return requestUrl;
	}
	
	/**
	 * 判断当前api请求是否cache，这里是包含缓存处理的情况下的判断
	 * 1.有缓存类的listener
	 * 2.useCache字段为true
	 * @param  mtopContext Mtop上下文
	 * @return true:可以进行缓存 false：不能进行缓存
	 */
	protected boolean isCacheable(MtopContext mtopContext){
		MtopNetworkProp networkProp = mtopContext.getNetworkProp();
		MtopListener listener = mtopContext.getListener();
	    // True when the listener implements either CacheListener type, or when the network
	    // properties set useCache.
	    return ((listener != null) && ((listener instanceof Listeners.CacheListener)  || (listener instanceof CacheListener)) || ((networkProp != null) && networkProp.useCache));
    }
	
	/**
	 * 获取数据压缩阀值.默认1024byte
	 */
	protected int getGzipThreshold(){
		// gzip threshold
		int threshold = SwitchConfig.getInstance().getGzipThreshold();
		// A zero or negative switch value falls back to 1024 bytes.
		if (threshold <= 0) {
			threshold = 1024;
		}
		return threshold;
	}
	
	/**
	 * 客户端分区信息 in Header
	 */
	protected void addUnitHeader(Map<String,String> headerMap){
		if(headerMap != null){
			UserUnit userUnit = MtopEnvironment.getInstance().getUserUnit();
			// The header is added only for a user whose unit type label matches UNIT (compared
			// case-insensitively) and when the API unit has a non-blank version.
			if(userUnit != null && UserUnit.UnitType.UNIT.getLabel().equalsIgnoreCase(userUnit.unitType.getLabel())){
				ApiUnit apiUnit = MtopEnvironment.getInstance().getApiUnit();
				if (apiUnit != null && StringUtil2.isNotBlank(apiUnit.version)) {
					headerMap.put("x-m-unitapi-v", apiUnit.version);
				}
			}
		}
	}
	
	/**
	 * 客户端分区信息，设置Unit URL host
	 * @param originUrl 原始URL对象
	 * @param apiName api name
	 * @param version api version
	 */
	protected static URL replaceUnitUrl(URL originUrl,String apiName,String version){
		// The host is rewritten only when unit routing is on, the user is a UNIT user with a
		// prefix, and the API unit lists this exact name and version; for example, prefix "u1"
		// with host "api" gives host "u1.api". Any mismatch or failure returns the original URL.
		if(SwitchConfig.getInstance().isUnitEnabled() && originUrl != null && !StringUtil2.isBlank(apiName) && !StringUtil2.isBlank(version)){
			URL unitUrl = originUrl;
			UserUnit userUnit = MtopEnvironment.getInstance().getUserUnit();
			if(userUnit != null && UserUnit.UnitType.UNIT.getLabel().equalsIgnoreCase(userUnit.unitType.getLabel()) && StringUtil2.isNotBlank(userUnit.unitPrefix)){
				ApiUnit apiUnit = MtopEnvironment.getInstance().getApiUnit();
				if (apiUnit != null && apiUnit.apiList != null && apiUnit.apiList.contains(new ApiInfo(apiName, version))) {
					try{
						StringBuilder newHost = new StringBuilder(userUnit.unitPrefix);
						String host = originUrl.getHost();
						newHost.append(".").append(host);
						// The protocol, port and getFile (path plus query) are carried over
						// unchanged, so only the host differs.
						unitUrl = new URL(originUrl.getProtocol(),newHost.toString(),originUrl.getPort(),originUrl.getFile());
					}catch(Exception e){
						SdkLog.error("mtopsdk.NetworkConverter", "[replaceApiUnitUri]replace original uri to unit uri errir ---"+ e.toString());
					}
				}
			}
			return unitUrl;
		}
		return originUrl;
	}
	
	/**
	 * 设置自定义SSL
	 * 
	 * @param request
	 * @param mtopContext
	 */
	protected static void setSslCallback(Request request, MtopContext mtopContext){
		String apiKey = mtopContext.getMtopRequest().getApiKey();
		// getNetworkProp must not be null here; the api key is what the SSL switch is checked
		// against.
		if (Protocol.HTTPSECURE == mtopContext.getNetworkProp().getProtocol()
				|| SwitchConfig.getInstance().isSpdyUseSsl(apiKey)) {// 如果是HTTPS的话,设置SSL回调
			Context context = MtopEnvironment.getInstance().getContext();
            request.setSslCallback(ChannelFactory.getInstance().getChannel(context));
			SdkLog.debug("mtopsdk.NetworkConverter", "[NetworkConverter] setSslCallback - "+apiKey);
		}
	}
	/**
	 * 将Mtop请求参数转换成network参数对象
	 * 
	 * @param mtopContext Mtop上下文
	 * @param mtopParams Mtop请求参数
	 * @return 返回{@link anetwork.channel.Request}
	 */
	public abstract Request convert(MtopContext mtopContext, Map<String, Param> mtopParams);
}
