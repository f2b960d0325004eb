/*
 * Wraps android.util.Log behind one static switch. The static methods forward tag and message to
 * the matching Log level only when the switch is on. Instances collect text in a buffer and write
 * it at debug or info level when flushed.
 */
package mtopsdk.common.util;

import android.util.Log;

/**
 * 
 * SDK内部日志工具类
 * 
 */
public class SdkLog {
    
    /**
     * Set once when the class initializes, from EnvManager: logging starts on unless the mode is
     * release. A later setMode does not change it; only setEnabled does.
     */
    private static boolean enabled = (EnvManager.getMode()==EnvManager.EnvMode.release)?false:true;
    
    /**
     * set log switch
     */
    public static void setEnabled(boolean enabled){
        // The new switch value is always written to the info log, even while logging is off. The
        // two checks below together just assign the new value.
        Log.i("mtopsdk.TBSdkLog", "set TBSdkLog Switch="+ enabled);
        if(!enabled && SdkLog.enabled){
            SdkLog.enabled = enabled;      
        }
        if(enabled && !SdkLog.enabled){
            SdkLog.enabled = enabled;
        }
    }
    
    public static boolean isEnabled(){
        return enabled;
    }
    
    public static void debug(final String tag, final String message) {
        if(enabled){
            Log.d(tag, message);
        }
    }
    
    public static void debug(final String tag, final String message,final Throwable tx){
        if(enabled){
            Log.d(tag, message,tx);
        }
    }
    
    public static void info(final String tag, final String message) {
        if(enabled){
            Log.i(tag, message);
        }
    }
    
    public static void info(final String tag, final String message,final Throwable tx){
        if(enabled){
            Log.i(tag, message,tx);
        }
    }
    
    public static void error(final String tag, final String message) {
        if(enabled){
            Log.e(tag, message);
        }
    }
    
    public static void error(final String tag, final String message,final Throwable tx){
        if(enabled){
            Log.e(tag, message,tx);
        }
    }
    
    public static void warn(final String tag, final String message) {
        if(enabled){
            Log.w(tag, message);
        }
    }
    
    public static void warn(final String tag, final String message,final Throwable tx){
        if(enabled){
            Log.w(tag, message,tx);
        }
    }
    
    
    private String tag = null;
    
    private StringBuilder buffer = null;

    public SdkLog(String tag){
        this.tag = tag;
        buffer = new StringBuilder();
    }
        
    public SdkLog append(Object o){
        buffer.append(o);
        return this;
    }
    
    public SdkLog append(String str){
        buffer.append(str);
        return this;
    }
    
    /**
     * Flushing does not clear the buffer, so a second flush writes all the earlier text again.
     */
    public void flushDebug(){
        if(enabled){
            Log.d(this.tag, buffer.toString());
        }
    }
    
    public void flushInfo(){
        if(enabled){
            Log.i(this.tag, buffer.toString());
        }
    }
}
