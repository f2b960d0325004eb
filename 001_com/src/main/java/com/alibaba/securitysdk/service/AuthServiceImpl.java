/*
 * Implements each authentication call by filling a parameter map, signing it where the endpoint
 * needs it, and sending it asynchronously through a new DefaultHttpServiceClient built for an
 * endpoint URL from SDKEnviroment. Results and failures reach the caller's callback. Signed
 * requests concatenate key=value pairs in alphabetical key order and pass that string to
 * MathUtil.getSignValue. The signing key joins the MD5 salt, the app code and either the account
 * or the stored user id with '|'. Timestamps come from SDKGlobal.getFixedClientTime.
 */
package com.alibaba.securitysdk.service;

import android.annotation.SuppressLint;

import com.alibaba.securitysdk.common.SDKGlobal;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.http.Callback;
import com.alibaba.securitysdk.http.DefaultHttpServiceClient;
import com.alibaba.securitysdk.http.HttpServiceClient;
import com.alibaba.securitysdk.model.AccessToken;
import com.alibaba.securitysdk.model.AuthToken;
import com.alibaba.securitysdk.model.SecondAuth;
import com.alibaba.securitysdk.model.SendPhoneCode;
import com.alibaba.securitysdk.util.MathUtil;
import com.alibaba.securitysdk.util.SDKEnviroment;
import com.alibaba.securitysdk.util.SDKLogUtil;
import com.alibaba.securitysdk.util.StringUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AuthServiceImpl implements AuthService {

    /**
     * 同步时间
     * 
     * */
    @Override
    public void syncTime(Callback<Long> callback) {
        // Posts an empty map; storing or applying the returned Long is left to the callback.
        String url = SDKEnviroment.getInstance().m_strBucSsoSyncTimeUrl;
        Map<String, Object> params = new HashMap<String, Object>();
        HttpServiceClient httpClient = new DefaultHttpServiceClient(url);
        httpClient.doPost(params, callback);
    }

    /**
     * 注销
     * 
     * */
    @SuppressLint("TrulyRandom")
    @Override
    public void bucLogout(String account, String password, String did,
            String umid, String isDelDevice, Callback<AuthToken> callback) {
        // Sends the account, device id, optional umid and a deletion flag that defaults to "Y"
        // when blank, signed like bucLogin. The password argument travels as access_token and is
        // part of the signed string.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        params.put("charset ", "UTF-8");
        params.put("did", did);
        if(!StringUtils.isBlank(umid)){
        	params.put("umid", umid);
        }        
        params.put("isdel_device",
                StringUtils.isBlank(isDelDevice) ? "Y" : isDelDevice);
        params.put("app_code", SDKEnviroment.m_strAppCode);
        String version = SDKGlobal.getInstance().getVersion();
        params.put("version ", version);
        try {
            String skey = SDKEnviroment.m_strBlowFishKey;
            skey = skey.substring(0, 8);
            IvParameterSpec iv = new IvParameterSpec(skey.getBytes());
            Cipher c = Cipher.getInstance("Blowfish/CFB64/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                    SDKEnviroment.m_strBlowFishKey.getBytes(), "Blowfish"), iv);
            params.put("access_token", password);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        long clientTime = SDKGlobal.getInstance().getFixedClientTime();
        params.put("time ", clientTime);
        String md5Salt = SDKEnviroment.m_strMd5Salt;
        
        String signMethod = "MD5";
        // Signed keys in order: access_token, account, app_code, charset, did, time, then umid
        // only when non-blank, then version. The umid check mirrors the one that put umid in the
        // map.
        String signStr = "access_token="+password+"&account="+account+"&app_code="+SDKEnviroment.m_strAppCode+"&charset=UTF-8&did="+did+"&time="+String.valueOf(clientTime)+"&version="+version;
        if(!StringUtils.isBlank(umid)){
        	signStr = "access_token="+password+"&account="+account+"&app_code="+SDKEnviroment.m_strAppCode+"&charset=UTF-8&did="+did+"&time="+String.valueOf(clientTime)+"&umid="+umid+"&version="+version;
        }
        
        // Because the key includes the account, the same string signs differently for another
        // account.
        String securityToken = md5Salt+"|"+SDKEnviroment.m_strAppCode+"|"+account;
        params.put("sign_algorithm", signMethod);
        String sign = MathUtil.getSignValue(securityToken,signStr);
        params.put("sign", sign);
        // md5_origin carries the exact signed string next to the signature.
        params.put("md5_origin", signStr);
        String url = SDKEnviroment.getInstance().m_strBucLogoutUrl;
        HttpServiceClient httpclient = new DefaultHttpServiceClient(url);
        httpclient.doPost(params, callback);
    }

    /**
     * 自动登录
     * 
     * */
    @Override
    public void bucAutoLogin(String did, String accessToken,
            Callback<AuthToken> callback) {
        // Unsigned GET of the device id, app code and the caller's access token; this is the only
        // GET request in this class.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", did);
        params.put("app_code",SDKEnviroment.m_strAppCode);
        params.put("access_token", accessToken);
        String url = SDKEnviroment.getInstance().m_strBucSsoAutoLoginUrl;
        HttpServiceClient httpClient = new DefaultHttpServiceClient(url);
        httpClient.doGet(params, callback);
    }

    /**
     * 登录
     * 
     * */
    @Override
    public void bucLogin(String account, String password, String did,
            String umid, Callback<AuthToken> callback) {
    	
        // Hex-encodes a Blowfish-encrypted password, then signs the fields with the account-based
        // key. The configured Blowfish key must have at least eight characters, because the
        // substring that builds the IV would throw otherwise and that exception is not caught
        // here.
        Map<String, Object> params = new HashMap<String, Object>();
        
        params.put("account", account);
        params.put("charset ", "UTF-8");
        params.put("did", did);
        if(!StringUtils.isBlank(umid)){
        	params.put("umid", umid);      
        }
        params.put("app_code", SDKEnviroment.m_strAppCode);
        String version = SDKGlobal.getInstance().getVersion();
        params.put("version", version);
        //语言参数
        params.put("language", SDKLogUtil.m_StrLanguage);
        String encryptedPwd = "";
        try {
            String skey = SDKEnviroment.m_strBlowFishKey;
            // Blowfish has an 8-byte block, so CFB64 needs an 8-byte IV, here taken from the first
            // eight characters of the key; the full key string is the secret.
            skey = skey.substring(0, 8);
            IvParameterSpec iv = new IvParameterSpec(skey.getBytes());
            Cipher c = Cipher.getInstance("Blowfish/CFB64/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                    SDKEnviroment.m_strBlowFishKey.getBytes(), "Blowfish"), iv);
            // CFB64 with NoPadding keeps the ciphertext as long as the password bytes; e.g. a
            // 6-byte password gives 6 bytes and 12 hex characters.
            byte[] encrypted = c.doFinal(password.getBytes());
            StringBuffer ret = new StringBuffer();
            String hex = null;
            for (int i = 0; i < encrypted.length; i++) {
                // Masking with 0xFF drops the sign extension, and the padding '0' keeps two digits
                // per byte; e.g. byte 0x0A becomes "0a" and byte -1 becomes "ff".
                hex = Integer.toHexString(0xFF & encrypted[i]);
                if (hex.length() == 1) {
                    ret.append('0');
                }
                ret.append(hex);
            }
            encryptedPwd = ret.substring(0);
            params.put("pwd ", encryptedPwd);
        } catch (NoSuchAlgorithmException e) {
            // On any crypto failure the exception is only printed, no password field is added, and
            // the signature below covers an empty pwd value.
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // The fixed client time is sent as a String here, while bucLogout and bucSendPhoneCode put
        // the long itself. Either way the signed string uses its decimal form.
        long clientTime = SDKGlobal.getInstance().getFixedClientTime();
        params.put("time", String.valueOf(clientTime));
        String md5Salt = SDKEnviroment.m_strMd5Salt;
        String signMethod = "MD5";
        // Signed keys in order: account, app_code, charset, did, pwd, time, then umid only when
        // non-blank, then version. language is sent but not signed.
        String signStr = "account="+account+"&app_code="+SDKEnviroment.m_strAppCode+"&charset=UTF-8&did="+did+"&pwd="+encryptedPwd+"&time="+String.valueOf(clientTime)+"&version="+version;
        String securityToken = md5Salt+"|"+SDKEnviroment.m_strAppCode+"|"+account;
        if(!StringUtils.isBlank(umid)){
        	signStr = "account="+account+"&app_code="+SDKEnviroment.m_strAppCode+"&charset=UTF-8&did="+did+"&pwd="+encryptedPwd+"&time="+String.valueOf(clientTime)+"&umid="+umid+"&version="+version;
        }
          
        params.put("sign_algorithm", signMethod);
        String sign = MathUtil.getSignValue(securityToken, signStr);
        params.put("sign", sign);
        params.put("md5_origin", signStr);
        String url = SDKEnviroment.getInstance().m_strBucSsoLoginUrl;
        HttpServiceClient httpClient = new DefaultHttpServiceClient(url);
        httpClient.doPost(params, callback);
    }

    /**
     * 短信验证
     * 
     * */
    @Override
    public void bucSendPhoneCode(String authCode,
            Callback<SendPhoneCode> callback) {
        // Signs only authCode and time, with a key built from the salt, the app code and the user
        // id stored by SDKDbHelper instead of an account.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("authCode", authCode);
        long clientTime = SDKGlobal.getInstance().getFixedClientTime();
        params.put("time ", clientTime);
        //语言
        params.put("language", SDKLogUtil.m_StrLanguage);
        String md5Salt = SDKEnviroment.m_strMd5Salt;
        String signMethod = "MD5";
        String signStr = "authCode="+authCode+"&time="+String.valueOf(clientTime);
        String  userId = SDKDbHelper.getInstance().getUserId();
        String securityToken = md5Salt+"|"+SDKEnviroment.m_strAppCode+"|"+userId;
        params.put("signAlgorithm", signMethod);
        
        String sign = MathUtil.getSignValue(securityToken,signStr);
        params.put("sign", sign);
        String url = SDKEnviroment.getInstance().m_strSendPhoneCodeUrl;
        HttpServiceClient httpclient = new DefaultHttpServiceClient(url);
        httpclient.doPost(params, callback);
    }

    /**
     * 二次认证
     * 
     * */
    @Override
    public void bucAuthValidate(String authCode, String phoneCode,
            String credId, Callback<SecondAuth> callback) {
        // Adds the stored security token and signs authCode, credId, phoneCode, securityToken and
        // time in that order, with the same user-id key as bucSendPhoneCode. language stays
        // unsigned.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("authCode", authCode);
        params.put("credId", credId);
        params.put("phoneCode", phoneCode);
        String securityToken = SDKDbHelper.getInstance().getSecurityToken();
        params.put("securityToken", securityToken);
        long clientTime = SDKGlobal.getInstance().getFixedClientTime();
        params.put("time", clientTime);
        //语言
        params.put("language", SDKLogUtil.m_StrLanguage);
        String md5Salt = SDKEnviroment.m_strMd5Salt;
        String signMethod = "MD5";
        String  userId = SDKDbHelper.getInstance().getUserId();
        String signKey = md5Salt+"|"+SDKEnviroment.m_strAppCode+"|"+userId;
        String signStr = "authCode="+authCode+"&credId="+credId+"&phoneCode="+phoneCode+"&securityToken="+securityToken+"&time="+String.valueOf(clientTime);
        params.put("signAlgorithm", signMethod);
        String sign = MathUtil.getSignValue(signKey, signStr);
        params.put("sign", sign);
        
        String url = SDKEnviroment.getInstance().m_strAuthValidateUrl;
        HttpServiceClient httpClient = new DefaultHttpServiceClient(url);
        httpClient.doPost(params, callback);
    }

    /**
     * Unsigned POST where every value but the app code comes from the caller. umid is put in the
     * map even when blank, unlike in login and logout.
     */
    @Override
    public void bucGetAccessToken(String authCode, String securityToken,
            String umid, Callback<AccessToken> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("authCode", authCode);
        params.put("appCode", SDKEnviroment.m_strAppCode);
        params.put("securityToken", securityToken);
        params.put("umid", umid);
        String url = SDKEnviroment.getInstance().m_strGetAccessTokenUrl;
        HttpServiceClient httpclient = new DefaultHttpServiceClient(url);
        httpclient.doPost(params, callback);
    }

    /**
     * Non-blocking counterpart of HttpServiceClientSync.renewAccessToken with the same three
     * fields, but the tokens come from the caller rather than the database.
     */
    @Override
    public void bucRenewAccessToken(String accessToken, String refreshToken,
            Callback<AccessToken> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appCode", SDKEnviroment.m_strAppCode);
        params.put("accessToken", accessToken);
        params.put("refreshToken", refreshToken);
        String url = SDKEnviroment.getInstance().m_strRenewAccessTokenUrl;
        HttpServiceClient httpclient = new DefaultHttpServiceClient(url);
        httpclient.doPost(params, callback);
    }
}
