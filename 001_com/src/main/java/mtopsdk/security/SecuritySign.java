package mtopsdk.security;

import android.content.Context;

import java.util.HashMap;

/**
 * 安全的签名、验签
 *
 */
public interface SecuritySign {

    /**
     * 初始化函数
     * 
     * @param context 上下文
     * @param environmentMode SDK类型，用于取得默认的appkey
     */
	void init3(Context context, int environmentMode);


    /**
     * 取得请求Mtop的appkey信息
     * 
     * @param appKeyInfo appkey配置信息
     * @return 配置了appKey时直接返回该值，否则根据type取得appkey
     */
    String getAppKey(AppKeyInfo appKeyInfo);

  
    /**
     * 获取Mtop请求签名signatrue
     * 
     * @param paramMap 签名参数
     * @param appKey  请求mtop的appKey
     * @return signatrue
     */
    String getMtopSign(HashMap<String, String> paramMap, String appKey);
    
    /**
     * 获取Mtop请求扩展签名signatrue
     * @param paramMap 签名参数
     * @param appKey 请求mtop的appKey
     * @return signatrue
     */
    String getMtopSignExt(HashMap<String, String> paramMap, String appKey);
    
    /**
     * 获取response验签signatrue
     * @param paramMap 验签参数
     * @param appKey 请求mtop的appKey
     * @return signatrue
     */
    String getMtopRespSign(HashMap<String, String> paramMap, String appKey);
    
    /**
     * Returns null when either argument is blank, when the body component is not available, or
     * when decoding throws.
     */
    String getSecBodyData(String enData, String appKey);
    
    
	 /**
	  * An explicit appKey takes priority over type. The no-argument constructor leaves appKey
	  * null, so the lookup then goes by type.
	  */
	 class AppKeyInfo{
        public int type;
        public String appKey;
        public AppKeyInfo(int type,String appKey){
        	this.type=type;
        	this.appKey = appKey;
        }
        public AppKeyInfo(){
        	
        }
        
    }

}
