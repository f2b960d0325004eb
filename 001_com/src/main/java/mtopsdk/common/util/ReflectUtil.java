/*
 * Reads a field or calls a static method by name through reflection and forces access. Every
 * failure prints a stack trace and gives a null result.
 */
package mtopsdk.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类
 * 
 */
public class ReflectUtil {
	
    public static Object getFieldValue(Object object, String fieldName) {
        Object obj = null;
        if(object != null && fieldName != null){
        	
	        try {	
	        	Class<?> objClass = object.getClass();
	            // getDeclaredField searches only the object's runtime class, so a field inherited
	            // from a superclass throws and the result is null.
	            Field field = objClass.getDeclaredField(fieldName);
	            field.setAccessible(true); 
	            obj =  field.get(object); 
	        } catch (Exception e) {
	        	e.printStackTrace();		
	        }
        }
        return obj;
    }
    
    public static Object invokeStaticMethod(String className, String methodName,Class<?>[] parameterTypes, Object... obj){
    	Object returnObj = null;
    	if(className != null && methodName != null ){
    		try{
    			Class<?> cls = Class.forName(className);	
    			Method method = null;
    			if(parameterTypes != null){
    				// parameterTypes must match the declared signature exactly; a null array looks
    				// up the overload with no arguments.
    				method = cls.getDeclaredMethod(methodName, parameterTypes);
    			}else{
    				method = cls.getDeclaredMethod(methodName);
    			}
    			
    			if(method != null){	
    				method.setAccessible(true);
    				if(obj != null){
        				// The class object is passed as the receiver, which reflection ignores for
        				// static methods. A null return can mean either a method that returned
        				// null or a failure.
        				returnObj = method.invoke(cls,obj);
    				}else{
        				returnObj = method.invoke(cls);
    				}
                }
    			
    		}catch (Exception e) {
    			e.printStackTrace();		
    		}
    	}
    	return returnObj;	
    }

}
