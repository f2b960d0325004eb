/*
 * Classifies URL strings. isHttps checks for a case-sensitive https prefix. isTaobaoApiUrl needs
 * the whole string to be a bare API host, so a scheme, port or path makes it false.
 */
package mtopsdk.common.util;

/**
 * Utility for The URL
 * 
 */
public class UrlUtil {
	
	public static boolean isHttps(String url){
		return url != null && url.length() > 0 && url.startsWith("https");
	}
	
	public static boolean isTaobaoApiUrl(String url){
		return url == null ? false : url.matches("^(\\w+\\.)?api\\.(m|wapa|test)\\.taobao\\.com");
	}

}
