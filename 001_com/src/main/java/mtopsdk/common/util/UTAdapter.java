/*
 * Sends statistics events to an optional event class loaded by name through reflection, so the SDK
 * runs whether or not that class is present. Each public commit method builds its argument array
 * and asks its getter for a cached commitEvent overload. It invokes that overload only when both
 * the method and the shared tbsExtClass field are set. The three getters each load the class and
 * look up one overload a single time, storing it with a loaded flag; any failure is logged and
 * swallowed.
 */
package mtopsdk.common.util;

import java.lang.reflect.Method;

public class UTAdapter {
	
	/**
	 * Each method field is paired with a flag recording whether its lookup was tried. A null
	 * method with the flag set means the overload was not found, and it is not looked up again.
	 */
	private static Method commitEventMethod = null;	
	private static boolean commitEventMethodLoaded = false;	
	
	private static Method commitEventKvsMethod = null;	
	private static boolean commitEventKvsLoaded = false;	
	
	private static Method commitEventArgsMethod = null;	
	private static boolean commitEventArgsLoaded = false;	

	private static Class<?> tbsExtClass;
	
	 /**
	   *
	   * @param pageName page名字，提交时会加上"MTOPSDK."前缀
	   * @param eventId 事件Id
	   * @param msg 日志消息
	   */
	
	public static void commitPage(String pageName,int eventId, String msg){
		try{
			// Only this method adds the "MTOPSDK." prefix to the page name; commitKvs passes the
			// name as given. For page "req" the event is sent as "MTOPSDK.req".
			Object[] args = {"MTOPSDK."+pageName,eventId,msg};
			
		    Method method = getCommitEventMethod();
		    if(method != null && tbsExtClass != null) {
		    	commitEventMethod.invoke(tbsExtClass, args);
		    }
		}catch(Exception e){
			SdkLog.error("mtopsdk.UTAdapter",ExceptionUtil.formatThrowable(e,"UTAdapter commit(String pageName,int eventId, String msg) failed ---"));
		}
	}
	
	
	public static void commitKvs(String pageName,int eventId,Object arg1,Object arg2,Object arg3,String ...kvs){
		
		try{
			// kvs sits in the array as one String[] element, matching the last parameter type, so
			// reflection passes it on as the variadic array rather than spreading it.
			Object[] args = {pageName,eventId,arg1,arg2,arg3,kvs};

			Class<?>[] paramTypes = {String.class, int.class,Object.class,Object.class,Object.class,String[].class};
			
		    Method method = getCommitEventKvsMethod(paramTypes);
		    if(method != null && tbsExtClass != null) {
		    	 commitEventKvsMethod.invoke(tbsExtClass, args);
		    }
		}catch(Exception e){
			SdkLog.error("mtopsdk.UTAdapter", ExceptionUtil.formatThrowable(e,
					"UTAdapter commit(String pageName,int eventId, Object arg1,Object arg2,Object arg3,String ... kvs) failed ---"));
		
		}		
    }
		
	public static void commitArgs(int eventId,Object arg1,Object arg2,Object arg3){
		
		try{
			Object[] args = {eventId,arg1,arg2,arg3};

			Class<?>[] paramTypes = {int.class,Object.class,Object.class,Object.class};
			
		    Method method = getCommitEventArgsMethod(paramTypes);
		    if(method != null && tbsExtClass != null) {
		    	commitEventArgsMethod.invoke(tbsExtClass, args);
		    }
		}catch(Exception e){
			SdkLog.error("mtopsdk.UTAdapter", 
					ExceptionUtil.formatThrowable(e,"UTAdapter commit(int eventId, Object arg1,Object arg2,Object arg3) failed---"));
		}
			
		
    }

	public static Method getCommitEventMethod(){
		if(commitEventMethodLoaded) {
			return commitEventMethod;
		}
		
		try {
			Class<?>[] paramTypes = {String.class, int.class, Object.class};
			// The class name is the binary form of a nested class, hence the $ separator.
			// tbsExtClass is shared by all three getters, and each one reassigns it.
			tbsExtClass = UTAdapter.class.getClassLoader().loadClass("com.taobao.statistic.TBS$Ext");
			if(tbsExtClass != null) {
				commitEventMethod = tbsExtClass.getDeclaredMethod("commitEvent", paramTypes);
			}
		} catch (Exception e) {
			SdkLog.error("mtopsdk.UTAdapter", ExceptionUtil.formatThrowable(e, "Connot Found \"TBS.Ext.commitEvent(String, int, Object)\" Method ---"));
		}
		
		// Set even when loading throws, so a missing class costs one attempt and later calls
		// return null at once.
		commitEventMethodLoaded = true;
		return commitEventMethod;
	}

	public static Method getCommitEventKvsMethod(Class<?>[] paramTypes) {
		if (commitEventKvsLoaded) {
			return commitEventKvsMethod;
		}
		
		try {
			tbsExtClass = UTAdapter.class.getClassLoader().loadClass("com.taobao.statistic.TBS$Ext");
			if(tbsExtClass != null) {
				commitEventKvsMethod = tbsExtClass.getDeclaredMethod("commitEvent", paramTypes);
			}
		} catch (Exception e) {
			SdkLog.error("mtopsdk.UTAdapter", ExceptionUtil.formatThrowable(e, "Connot Found \"TBS.Ext.commitEvent(String, int, Object, Object, Object, String...)\" Method ---"));
		}
		
		commitEventKvsLoaded = true;
		return commitEventKvsMethod;
	}

	public static Method getCommitEventArgsMethod(Class<?>[] paramTypes) {
		if (commitEventArgsLoaded) {
			return commitEventArgsMethod;
		}
		
		try {
			tbsExtClass = UTAdapter.class.getClassLoader().loadClass("com.taobao.statistic.TBS$Ext");
			if(tbsExtClass != null) {
				commitEventArgsMethod = tbsExtClass.getDeclaredMethod("commitEvent", paramTypes);
			}
		} catch (Exception e) {
			SdkLog.error("mtopsdk.UTAdapter", ExceptionUtil.formatThrowable(e, "Connot Found \"TBS.Ext.commitEvent(int, Object, Object, Object)\" Method ---"));
		}
		
		commitEventArgsLoaded = true;
		return commitEventArgsMethod;
	}
}
