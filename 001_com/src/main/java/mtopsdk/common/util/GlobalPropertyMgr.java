/*
 * Loads key-value settings from an asset file named mtopsdk.property into a static table shared by
 * the whole process. getInstance creates the singleton and starts the one-time load when it is
 * given a context. loadProperties reads the file, and putProperties copies each entry in as
 * strings. Callers read the live table through getProperties.
 */
package mtopsdk.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 全局配置属性文件
 * 
 */
public class GlobalPropertyMgr {

	private static GlobalPropertyMgr instance = null;
	
    private static Hashtable<String, String> properties = new Hashtable<String, String>();
    
    /** 标识是否已加载mtopsdk.property文件 **/
    private static boolean loaded = false;
	
	private GlobalPropertyMgr (){
		
	}
	
	
	/**
	 * Synchronized so that first calls made at the same time create one instance and load the file
	 * once. A null context leaves loaded false, so a later call with a context still loads the
	 * file.
	 */
	public synchronized static GlobalPropertyMgr getInstance(Context context) {
		if(instance == null){
			instance = new GlobalPropertyMgr();
		} 
		if(!loaded){
			if(context == null){
				SdkLog.error("mtopsdk.GlobalPropertyMgr","miss context argument,load property file failed");
			}else{
				loadProperties(context);
			}
		}
		
		return instance;
	}
	
	
	/**
	 * 读取Property文件
	 */
    private static void loadProperties(Context context){
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("mtopsdk.property");
            Properties prop = new Properties();
            prop.load(inputStream);
            putProperties(prop);
            loaded = true;
            SdkLog.debug("mtopsdk.GlobalPropertyMgr","load property file succeed");
        } catch (Exception e) {
        	// Setting loaded even on failure means a missing or unreadable file is tried only
        	// once. Later calls then return the table without its entries.
        	loaded = true;
        	SdkLog.error("mtopsdk.GlobalPropertyMgr","read mtopsdk.property failed!");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
    
    private static void putProperties(Properties prop){
        if(null==prop || prop.isEmpty()){
        	return;
        }
        Iterator<Map.Entry<Object,Object>> it = prop.entrySet().iterator();
        while (it.hasNext()){
        	// Each entry is guarded on its own, so a failing entry is logged and the rest are
        	// still copied.
        	try{
	            Map.Entry<Object,Object> entry = it.next();
	            Object key = entry.getKey();
	            Object value=entry.getValue();
	            properties.put(key.toString(),value.toString());	   
        	}catch(Exception e){
        		SdkLog.error("mtopsdk.GlobalPropertyMgr","[loadPropertiesIgnoreCase] load  property error"+e.toString());
        	}
        }
    }


	/**
	 * Returns the shared static table itself, so a caller's changes are seen by every other
	 * caller.
	 */
	public Hashtable<String, String> getProperties() {
		return properties;
	}
    
}
