/*
 * Turns a throwable into text in two ways. One method prints the full stack trace through a
 * StringWriter. The other builds a message prefix followed by the throwable's own frames.
 */
package mtopsdk.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类
 * 
 */
public class ExceptionUtil {
    
    /**
     * get exception stack trace
     */
    public static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "";
        }
        
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }
    
    /**
     * Lists only the throwable's own frames, one per line with the platform line separator, and
     * leaves out causes. msg must not be null because it seeds the builder.
     */
    public static String formatThrowable(Throwable e,String msg){
    	StringBuilder sb = new StringBuilder(msg);
		if (e == null) {
			return sb.toString();
		}
		
		sb.append(e.toString());
		String newline = System.getProperty("line.separator");
		sb.append(newline);
		 
		StackTraceElement[] stackArray = e.getStackTrace();
		for(StackTraceElement element:stackArray){
		 sb.append(element);
		 sb.append(newline);
		}
		return sb.toString();
    }
}
