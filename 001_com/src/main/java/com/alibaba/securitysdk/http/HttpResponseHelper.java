/*
 * Turns an HTTP response into a typed result. readContent takes the charset from Content-Type,
 * reads and un-gzips the body with readCotentAsString, and parses it with fastjson. On status 200,
 * parseResult then picks a list or array conversion, a "content" sub-object, a hand-built
 * Certificate or a direct bean mapping. The callback form of readResponseContent sends
 * ServiceException and NetworkException to the callback, while the plain form returns the value
 * and lets them propagate. Parsing an AccessToken also stores the token pair through SDKDbHelper.
 */
package com.alibaba.securitysdk.http;

import android.net.http.AndroidHttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.exception.NetworkException;
import com.alibaba.securitysdk.exception.ServiceException;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.AuthToken;
import com.alibaba.securitysdk.model.Certificate;
import com.alibaba.securitysdk.model.SecondAuth;
import com.alibaba.securitysdk.model.SendPhoneCode;
import com.alibaba.securitysdk.util.LogUtil;
import com.alibaba.securitysdk.util.SDKLogUtil;
import com.alibaba.securitysdk.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class HttpResponseHelper {
    private static final int BUFFER_SIZE = 8192;

    /**
     * Only these two exception types are redirected to the callback. Success is reported inside
     * readContent through onSuccess, and any other runtime exception still reaches the caller.
     */
    public static <T> void readResponseContent(HttpResponse httpResponse,
            TypeInfo typeInfo, Callback<T> callback) {
        try {
            readContent(httpResponse, typeInfo, callback);
        } catch (ServiceException serviceException) {
            callback.onServiceException(serviceException);
        } catch (NetworkException networkException) {
            callback.onNetworkException(networkException);
        }
    }

    /**
     * Passes a null callback, so readContent skips onSuccess and the caller gets the value or the
     * exception directly.
     */
    public static <T> T readResponseContent(HttpResponse httpResponse,
            TypeInfo typeInfo) {
        return readContent(httpResponse, typeInfo, null);
    }

    public static <T> T readContent(HttpResponse httpResponse,
            TypeInfo typeInfo, Callback<T> callback) {
        T result = null;
        int status = httpResponse.getStatusLine().getStatusCode();
        HttpEntity entity = httpResponse.getEntity();

        String charset ="UTF-8";
        Header contentTypeHeader = entity.getContentType();
        // UTF-8 applies when the header is absent or has no charset part; e.g. "application/json;
        // charset=ISO-8859-1" yields "ISO-8859-1".
        if(contentTypeHeader!=null) charset = getCharset(contentTypeHeader.getValue(), "UTF-8");
        
        try {
            String json = readCotentAsString(AndroidHttpClient.getUngzippedContent(entity), charset);
            // the body may carry tokens and certificate passwords, so only its size is logged
            LogUtil.i(SDKGlobal.TAG, "response length: " + json.length());
            // The body is parsed before the status is checked, so a non-200 reply with invalid
            // JSON fails with code "JSONException" rather than "HttpStatus". Only exactly 200
            // counts as success, so 201 or 204 also fail.
            Object jsonObject = JSON.parse(json);
            entity.consumeContent();
            if (status == HttpStatus.SC_OK) {
                result = parseResult(typeInfo, jsonObject);
                if (callback != null)
                    callback.onSuccess(result);
            } else
                throw new ServiceException("HttpStatus",
                        SDKLogUtil.m_StrServiceRspError);
        } catch (IOException e) {
            // Read failures become NetworkException. A JSONException from parsing here or from
            // parseResult becomes a ServiceException with code "JSONException".
            throw new NetworkException(e, "", null, "");
        } catch (JSONException e) {
            throw new ServiceException("JSONException",
                    SDKLogUtil.m_StrServiceRspError);
        }

        return result;
    }

    /**
     * 从content-type中获取编码
     * 
     * */
    public static String getCharset(String str, String defaultCharset) {
        // Splits on ';' and returns the trimmed text after the first '=' of the first part that
        // contains "charset"; e.g. "text/html; charset=utf-8" gives "utf-8". The match is
        // case-sensitive, so "Charset=" keeps the default.
        String charset = defaultCharset;
        String[] s = str.split(";");
        for (String pre : s) {

            if (pre.indexOf("charset") != -1) {
                charset = pre.split("=")[1].trim();
                break;
            }
        }
        return charset;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parseResult(TypeInfo typeInfo, Object jsonObject) {
        Object result = null;
        // A null parse result is rejected as JSONException, which readContent turns into a
        // ServiceException.
        if (jsonObject == null) {
            throw new JSONException(SDKLogUtil.m_StrServiceRspNull);
        }
        Class<?> rawType = typeInfo.getRawType();

        boolean isArray = rawType != null && rawType.isArray();
        boolean isList = rawType != null && Collection.class
                .isAssignableFrom(rawType);
        Class<?> retType = typeInfo.getComponentType();
        // Array and Collection raw types are filled element by element with the component type.
        // The source is either a bare JSON array or the "data" array of an object.
        if (rawType != null && (isArray || isList)) {

            if (jsonObject instanceof JSONArray) {
                result = convertToList(jsonObject, isArray, retType);
            } else {
                result = convertToList(
                        ((JSONObject) jsonObject).getJSONArray("data"), isArray,
                        retType);
            }
        } else {
            // These four types are mapped from the "content" sub-object, not from the top-level
            // object.
            if (retType.equals(AuthToken.class)
                    || retType.equals(AccessToken.class)
                    || retType.equals(SendPhoneCode.class)
                    || retType.equals(SecondAuth.class)) {
                result = JSONObject.toJavaObject(((JSONObject) jsonObject)
                        .getJSONObject("content"), retType);
                if (retType.equals(AccessToken.class)) {
                    AccessToken accessToken = (AccessToken) result;
                    // An AccessToken with a non-empty token is saved together with its refresh
                    // token, so any parse of this type updates the stored credentials.
                    if (StringUtils.isNotEmpty(accessToken.getAccessToken())) {
                        SDKDbHelper.getInstance().passSecondAuth(accessToken.getAccessToken(), accessToken.getRefreshToken());
                    }
                }
            } else if (retType.equals(Long.class)) {
                result = ((JSONObject) jsonObject).getLong("content");
            } else if (retType.equals(Certificate.class)) {
                result = getCertificate(jsonObject, retType);
            } else {
                result = JSONObject.toJavaObject((JSONObject) jsonObject,
                        retType);
            }
        }

        return (T) result;
    }

    /**
     * Creates a retType array via reflection or an ArrayList of the same size, then re-serialises
     * each element and parses it as retType; e.g. three elements with an array raw type give a
     * retType[3].
     */
    private static <T> T convertToList(Object jsonObject, boolean isArray,
            Class retType) {
        Object list = null;
        JSONArray array = (JSONArray) jsonObject;
        int size = array.size();
        if (isArray) {
            list = Array.newInstance(retType, size);
        } else {
            list = new ArrayList(size);
        }

        for (int i = 0; i < size; i++) {
            JSONObject obj = array.getJSONObject(i);
            if (isArray) {
                Array.set(list, i,
                        JSON.parseObject(obj.toJSONString(), retType));
            } else {
                ((List) list).add(JSON
                        .parseObject(obj.toJSONString(), retType));
            }
        }
        return (T) list;
    }

    private static String readCotentAsString(InputStream input,String charset)
            throws IOException {
        BufferedReader bfr = new BufferedReader(new InputStreamReader(
        		input, charset), BUFFER_SIZE);
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are joined without separators, so line breaks in the body are dropped. The
            // finally block closes both the reader and the raw stream even if reading fails.
            for (String line = ""; (line = bfr.readLine()) != null;) {
                sb.append(line);
            }
        } finally {
            bfr.close();
            input.close();
        }
        String jsonText = sb.toString();
        // A body starting with "callback_" is unwrapped by keeping what lies between the first '('
        // and the last character; e.g. callback_1({"a":1}) becomes {"a":1}.
        if (jsonText.startsWith("callback_")) {
            jsonText = jsonText.substring(jsonText.indexOf("(") + 1,
                    jsonText.length() - 1);

        }
        return jsonText;
    }
    
    /**
     * Builds the Certificate field by field from the top-level success, reason and code plus the
     * optional "data" object. Without "data" only those three fields are set; "device_umid" fills
     * umid.
     */
    private static <T> T getCertificate(Object jsonObject,Class retType) {
        Certificate  certObject  =  new Certificate();
        
        if (retType == Certificate.class) {
            certObject.setSuccess(((JSONObject) jsonObject).getBoolean("success"));
            certObject.setReason(((JSONObject) jsonObject).getString("reason"));
            certObject.setResult_code(((JSONObject) jsonObject).getInteger("code"));
            
            JSONObject data = ((JSONObject) jsonObject).getJSONObject("data");
            if (data != null) {
                certObject.setName(data.getString("name"));
                certObject.setP12_pwd(data.getString("p12_pwd"));
                certObject.setP12_file(data.getString("p12_file"));
                certObject.setCert_url(data.getString("cert_url"));
                certObject.setUmid(data.getString("device_umid"));
            }
        }
        
        return (T) certObject;
    }
}
