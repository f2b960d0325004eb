/*
 * Null-tolerant string helpers: isEmpty treats null and zero length alike, and toStringValue turns
 * any object into text, giving "" for null.
 */
package org.garnevio.android.utils;

public class StringUtils2 {
	
	public  static boolean isEmpty(String value)
	{
		return value==null||value.length()<=0;
	}
	
	public static String toStringValue(Object object) {
		String ret = "";
		// Each boxed-type branch yields the same text as that object's own toString; for example a
		// Double 1.5 gives "1.5" and a Boolean true gives "true".
		if(object != null) {
			if(object instanceof String) {
				ret = ((String)object).toString();
			}else if(object instanceof Integer) {
				ret = ""+((Integer)object).intValue();
			}else if(object instanceof Long) {
				ret = ""+((Long)object).longValue();
			}else if(object instanceof Double) {
				ret = ""+((Double)object).doubleValue();
			}else if(object instanceof Float) {
				ret = ""+((Float)object).floatValue();
			}else if(object instanceof Short) {
				ret = ""+((Short)object).shortValue();
			}else if(object instanceof Byte) {
				ret = ""+((Byte)object).byteValue();
			}else if(object instanceof Boolean) {
				ret = ((Boolean)object).toString();
			}else if(object instanceof Character) {
				ret = ((Character)object).toString();
			}else {
				ret = object.toString();
			}
		}
		return ret;
	}
}
