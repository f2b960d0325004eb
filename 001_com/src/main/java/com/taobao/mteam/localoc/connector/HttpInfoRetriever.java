/*
 * Sends GET or POST requests with form-encoded NameValuePair parameters over HttpURLConnection and
 * returns the response body as a string, or null on failure. The shorter invokeRpc overloads fill
 * in defaults (RETRY_LIMIT attempts, encodeParam false, "utf-8") and all lead to the one that
 * calls doInvokeRpc repeatedly, pausing two seconds after each null. doInvokeRpc builds the URL,
 * applies the shared timeouts and headers, writes any POST body, handles 301/302/303 itself and
 * reads the body through readResponse. isRpcAvailable only checks whether a request gets a 2xx
 * status.
 */
package com.taobao.mteam.localoc.connector;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.CharBuffer;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.NameValuePair;

public class HttpInfoRetriever {
	private static final String TAG = "HttpInfoRetriever";
	private static final String USER_AGENT = "Joylab Rpchelper";
	private static final int BUFFER_SIZE = 1024;
	private static final int CONNECTION_TIME_OUT = 15 * 1000;
	private static final int READ_TIME_OUT = 20 * 1000;
	/**
	 * Default number of attempts used by the three-argument and shorter invokeRpc overloads.
	 */
	public static final int RETRY_LIMIT = 5;
	
	 public static String invokeRpc(String url, List<NameValuePair> params, boolean isPost, int retryCount, boolean encodeParam) {
		 return invokeRpc(url, params, isPost, retryCount, encodeParam, "utf-8");
	 }
	 
	 public static String invokeRpc(String url, List<NameValuePair> params, boolean isPost, int retryCount, boolean encodeParam, String charSet) {
		 // A retryCount of zero or less makes no attempt and returns null; any non-null result,
		 // even an empty string, ends the loop.
		 for (int i = 0; i < retryCount; ++i) {
			 String result = doInvokeRpc(url, params, isPost, encodeParam, charSet);
			 if (result != null) {
				 return result;
			 }
			try {
				TimeUnit.MILLISECONDS.sleep(2000);
			} catch (InterruptedException e) {
				// An interrupt keeps the thread's interrupt status and stops the retries.
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return null;
	 }
	 
	 public static String invokeRpc(String url, List<NameValuePair> params, boolean isPost, int retryCount){
		 return invokeRpc(url, params, isPost, retryCount, false);
	 }
	 
	 public static String invokeRpc(String url, List<NameValuePair> params, boolean isPost) {
		 return invokeRpc(url, params, isPost, RETRY_LIMIT);
	 }
	 
	 public static String invokeRpc(String url, List<NameValuePair> params) {
		 return invokeRpc(url, params, false);
	 }
	 
	 // Delegates to the platform's default hostname check
	 static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier () {
		    public boolean verify(String hostname, SSLSession session) {
		      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		    }
	};
	
	public static boolean isRpcAvailable(String url){
		HttpURLConnection connection = null;
		 try {
				URL formatURL = new URL(url); 
				// Only https connections get the DO_NOT_VERIFY hostname check; plain http
				// connections are opened as they are.
				if (formatURL.getProtocol().toLowerCase(Locale.ENGLISH).equals("https")) {
					HttpsURLConnection httpsConnection = (HttpsURLConnection) formatURL.openConnection();
					httpsConnection.setHostnameVerifier(DO_NOT_VERIFY);  
					connection = httpsConnection;
				} else {
					connection = (HttpURLConnection) formatURL.openConnection();
				}
				setCommonSettings(connection);
				// getResponseCode sends the request, so setCommonSettings must run before it; any
				// exception on the way is reported as false.
				if (connection.getResponseCode() < 200 || connection.getResponseCode() >= 300) {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				FileManager.closeFd(null);
				if (connection != null) {
					connection.disconnect();
				}
			}
		 return true;
	}
	
	 private static String doInvokeRpc(String url, List<NameValuePair> params, boolean isPost, boolean encode, String encodeCharset) {
		 HttpURLConnection connection = null;
		 try {
			URL formatURL = null;
			// For POST the parameters go in the body, so the URL is used as given; for GET
			// buildUrl appends them as a query string.
			if (isPost) {
				formatURL = new URL(url);
			} else {
				formatURL = buildUrl(url, params);
			}
			if (formatURL.getProtocol().toLowerCase(Locale.ENGLISH).equals("https")) {
				connection = (HttpsURLConnection) formatURL.openConnection();
			} else {
				connection = (HttpURLConnection) formatURL.openConnection();
			}
			// setDoOutput has to be set before setPostSettings calls getOutputStream, and
			// getResponseCode afterwards completes the exchange.
			connection.setDoOutput(isPost);
			setCommonSettings(connection);
			if (isPost){
                setPostSettings(connection, params);
            }
            int respondCode = connection.getResponseCode();
            if(respondCode < 200 || respondCode > 299){
            	printError("the status code is " + respondCode);
            	if (respondCode == 302 || respondCode == 301 || respondCode == 303) {
                    String resloc = connection.getHeaderField("Location");
                    int index = resloc.indexOf('?');
                    String nextUrl = resloc;
                    if (index > 0) {
                    	nextUrl = resloc.substring(0, index);
                    }
                    if (nextUrl == null) {
                    	return null;
                    }
                    return doInvokeRpc(nextUrl, params, isPost, encode, encodeCharset);
                }    
                return null;
            }
            return readResponse(connection, encodeCharset);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			FileManager.closeFd(null);
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		return null;
	}
	 
	/**
	 * The second argument is the charset name used to decode the body. When getInputStream throws
	 * FileNotFoundException, the body is read from the error stream instead.
	 */
	private static String readResponse(HttpURLConnection connection, String read) {
		InputStreamReader inputStr = null;
		
		try {
			inputStr = new InputStreamReader(new BufferedInputStream(connection.getInputStream()), read);
		} catch (FileNotFoundException e) {
			try {
				inputStr = new InputStreamReader(new BufferedInputStream(connection.getErrorStream()), read);
			} catch (UnsupportedEncodingException exception) {
				exception.printStackTrace();
				return null;
			}		
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
        
        StringBuilder sb = new StringBuilder();
        CharBuffer cb = CharBuffer.allocate(BUFFER_SIZE);
        try {
			// Each read fills up to BUFFER_SIZE chars; flip makes them readable for toString, and
			// clear readies the buffer for the next read. The loop ends when read returns -1 or 0.
			while (inputStr.read(cb) > 0) {
				cb.flip();
				sb.append(cb.toString());
				cb.clear();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				inputStr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        // The whole response body is logged at error level before it is returned.
        printError(sb.toString());
        return sb.toString();
	}


	private static void setCommonSettings(HttpURLConnection connection) {
		// Asks the server to close the connection after this response instead of keeping it alive.
		connection.setRequestProperty( "connection", "close" );
		connection.setConnectTimeout(CONNECTION_TIME_OUT);
		connection.setReadTimeout(READ_TIME_OUT);
		// HttpURLConnection follows redirects on its own only within the same protocol;
		// doInvokeRpc handles any 301, 302 or 303 that still comes back.
		connection.setInstanceFollowRedirects(true);
		connection.setRequestProperty("User-agent", USER_AGENT);
	}
	
	private static void setPostSettings(HttpURLConnection connection, List<NameValuePair> params) throws IOException {
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		String req = buildRequest(params);
		DataOutputStream output = new DataOutputStream(connection.getOutputStream());
		// writeBytes writes only the low eight bits of each char of the request string.
		output.writeBytes(req);
		output.flush();
		output.close();
	}
	
	/**
	 * Joins name=value pairs with '&', URL-encoding only the values as UTF-8 and skipping pairs
	 * whose name or value is null. For example [("a","x y"),("b",null)] gives "a=x+y"; a null list
	 * gives "".
	 */
	private static String buildRequest(List<NameValuePair> params)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if(params != null){
            for (NameValuePair pair : params) {
            	if (pair.getName() != null && pair.getValue() != null) {
            		sb.append(pair.getName()).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8")).append("&");
            	}
            }
            // drop the trailing '&'
            if (sb.length() > 0) {
            	// Deletes the '&' left after the last pair; an empty builder is left as it is.
            	sb.deleteCharAt(sb.length()-1);
            }
			printDebug(sb.toString());
		}else{
			return "";
		}

		return sb.toString();
	}
	
	private static URL buildUrl(String url, List<NameValuePair> params) throws UnsupportedEncodingException, MalformedURLException {
		if (params == null || params.size() == 0) {
			return new URL(url);
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(url);
			sb.append("?");
			sb.append(buildRequest(params));
			printDebug(sb.toString());
			return new URL(sb.toString());
		}
	}
	
	private static void printError(String str){
		Log.e(TAG, str);
	}
	
	private static void printDebug(String str){
		Log.d(TAG, str);
	}
}
