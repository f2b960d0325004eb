/*
 * Holds the process-wide environment mode in a static field that starts as release; setMode
 * ignores null, so the mode is never null.
 */
package mtopsdk.common.util;

/**
 * SDK 环境管理类
 * 
 */
public class EnvManager {
    
    public enum EnvMode{
        /** 调试环境 **/
        debug,
        /** 预发布环境 **/
        develop,
        /** 线上环境 **/
        release;
    }
    
    private static EnvMode mode = EnvMode.release;

    public static EnvMode getMode() {
        return mode;
    }

    public static void setMode(EnvMode mode) {
        if(null!=mode){
            EnvManager.mode = mode;
        }
    }

}
