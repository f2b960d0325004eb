/*
 * Helpers over java.util.Properties: merging one set into another without overwriting,
 * URL-encoding every key and value into a new set, and flattening entries into "key=value"
 * strings. Each helper walks propertyNames(), so defaults chained into a Properties are included.
 * Null input yields null, or for a merge, whichever argument is non-null.
 */
package org.garnevio.android.utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class PropertiesUtils {
	
	public static Properties mergeProperties(Properties target, Properties properties) {
		// If target is null and properties is not, properties itself is returned rather than a
		// copy.
		if(target == null || properties == null) {
			if(properties != null) {
				target = properties;
			}
			return target;
		}
		try {
			for(Enumeration enu=properties.propertyNames(); enu.hasMoreElements();) {
				String key = enu.nextElement().toString();
				// Keys already in target win; for example target a=1 merged with a=2,b=3 gives
				// a=1,b=3.
				if(!target.containsKey(key)) {
					String value = properties.getProperty(key);
					target.setProperty(key, value);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return target;
	}
	
	public static Properties encodeProperties(Properties properties) {
		Properties ret = null;
		if(properties != null) {
			ret = new Properties();
			try {
				for(Enumeration enu=properties.propertyNames(); enu.hasMoreElements();) {
					String key = enu.nextElement().toString();
					String value = properties.getProperty(key);
					// An encoding failure ends the loop silently, leaving ret partly filled.
					ret.put(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(value, "UTF-8"));
				}
			}catch(Exception e) {}
		}
		return ret;
	}
	

	public static String[] toStringArray(Properties properties) {
		String[] ret = null;
		if(properties != null) {
			List<String> list = new ArrayList<String>(properties.size());
			try {
				for(Enumeration enu=properties.propertyNames(); enu.hasMoreElements();) {
					String key = enu.nextElement().toString();
					String value = properties.getProperty(key);
					list.add(new StringBuilder(key).append("=").append(value).toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Entry order follows the enumeration, not any sorting.
			ret = list.toArray(new String[list.size()]);
		}
		return ret;
	}
}
