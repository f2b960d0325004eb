/*
 * Reads switch configuration values from an optional container class found by reflection, and
 * falls back to the caller's default when that class is absent. The first getConfig call runs
 * loadConfigMethod. That method calls the container's static getInstance, then looks up
 * getConfig(String,String,Object) on the instance, and keeps both in static fields. After that
 * first attempt nothing is loaded again.
 */
package mtopsdk.common.util;

import java.lang.reflect.Method;

/**
 * 通过反射机制，获取开关分发sdk提供的能力
 * 
 */
public class SwitchConfigUtil {
    
    private static Method configMethod = null;
    private static Object containerInstance = null;
    //是否需要从初始化方法加载真正的开关获取方法，初始化值为true
    private static boolean needInit = true; 
    
    /**
     * 
     * 反射加载开关接口类中的具体获取参数值的方法
     * 
     */
    private static Method loadConfigMethod(){
        Method configMethodTemp = null;
        try{
            Class<?> containerClass = SwitchConfigUtil.class.getClassLoader().loadClass("com.taobao.wswitch.business.ConfigContainer");
        	
            if(containerClass == null) {
                SdkLog.error("mtopsdk.SwitchConfigUtil","can't load class [com.taobao.wswitch.business.ConfigContainer]");
                return null;
            }
            
            configMethodTemp = containerClass.getDeclaredMethod("getInstance", (Class<?>[])null);
            if(configMethodTemp == null){
                SdkLog.error("mtopsdk.SwitchConfigUtil","can't get method [getInstance()]");
                return null;
            }
            
            Object containerInstanceTemp = configMethodTemp.invoke(null, (Object[])null);
            if(containerInstanceTemp == null){
                SdkLog.error("mtopsdk.SwitchConfigUtil","invoke method [getInstance()] error");
                return null;
            }
            
            // The instance is stored before the getConfig lookup, so it can be set while
            // configMethod stays null. In that case getConfig keeps returning the default.
            containerInstance = containerInstanceTemp;
            
           configMethodTemp = containerInstanceTemp.getClass().getDeclaredMethod("getConfig", String.class, String.class, Object.class);
           if(configMethodTemp == null) {
               SdkLog.error("mtopsdk.SwitchConfigUtil","can't get method [getConfig(String,String,T)]");
               return null;
           }
           
           configMethod = configMethodTemp;
        }catch (Throwable e) {
            SdkLog.error("mtopsdk.SwitchConfigUtil","Connot Find Method ConfigContainer.getInstance().getConfig(String,String,T) --"+ e.toString());
            configMethodTemp = null;
        }
        //从此以后不需要从此处再加载method
        needInit = false;
        return configMethodTemp;
    }

    /**
     * 
     * 获取开关配置值，开关sdk不可用时返回默认值的字符串形式，调用出错时返回null
     * 
     */
    public static String getConfig(String group, String name, Object defaultValue){
        try{
            String defaultValueTemp = null ;
            if(defaultValue != null){
                // The default is turned into a string first so it can be returned when the
                // container is unavailable. For example, a default of 5 returns "5".
                defaultValueTemp = defaultValue instanceof String ? (String)defaultValue : String.valueOf(defaultValue);
            }

            if(needInit && (configMethod  == null || containerInstance == null)){
                configMethod = loadConfigMethod();
            }

            if(configMethod != null && containerInstance != null){
                // The raw default, not its string form, is passed on. A result that is not a
                // String throws ClassCastException, which is caught, and the whole call returns
                // null.
                defaultValueTemp = (String)configMethod.invoke(containerInstance, group, name, defaultValue);
            }
            return defaultValueTemp;
        }catch(Throwable e){
            SdkLog.error("mtopsdk.SwitchConfigUtil","invoke getConfig(String,String,T) error --"+ e.toString());
            return null;
        }
    }
    
}
