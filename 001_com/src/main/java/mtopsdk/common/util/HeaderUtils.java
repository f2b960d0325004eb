/*
 * Looks up HTTP response headers by name without regard to case. It returns either the whole value
 * list or its first element.
 */
package mtopsdk.common.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 返回结果HTTP header操作的工具类
 * 
 */
public class HeaderUtils {
    
    /**
     * 根据指定的key获取value
     */
    public static List<String> getHeaders(Map<String, List<String>> headers, String key){
        List<String> values = null;
        
        if(null != headers && !headers.isEmpty() && !StringUtil2.isBlank(key)){
            // Scans the map in order, and the first entry whose key equals the given key ignoring
            // case wins. A null map, an empty map or a blank key gives null.
            Iterator<Map.Entry<String, List<String>>> it = headers.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<String, List<String>> entry = it.next();
                if(key.equalsIgnoreCase(entry.getKey())){
                    values = entry.getValue();
                    break;
                }
            }            
        }
        return values;
    }

    /**
     * get header value
     */
    public static String getHeader(Map<String, List<String>> headers, String key){
        String value = null;
        List<String> l = getHeaders(headers, key);
        // With headers {"Content-Type": ["a","b"]} and key "content-type", the result is "a". An
        // absent key or an empty list gives null.
        if(null != l && !l.isEmpty()){
            value = l.get(0);
        }
        return value;
    }

}
