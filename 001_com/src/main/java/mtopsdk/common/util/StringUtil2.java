package mtopsdk.common.util;

/**
 * 字符串工具类
 *
 */
public class StringUtil2 {

    public static boolean isNotBlank(String str) {
    	return !isBlank(str);
    }

    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     *
     * <pre>
     * StringUtil2.isBlank(null)      = true
     * StringUtil2.isBlank("")        = true
     * StringUtil2.isBlank(" ")       = true
     * StringUtil2.isBlank("bob")     = false
     * StringUtil2.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }
    
    public static int toInt(String str){
    	int i = 0;
    	if(str != null){
    		try{
    			// Null, non-numeric or out-of-range input gives 0, which looks the same as "0".
    			i = Integer.parseInt(str);
    		}catch(NumberFormatException e){
    			i = 0;
    		}
    	}
    	return i;
    }
    
    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str){
        return (str == null || str.length()==0);
    }
    
    public static String buildKey(String group, String key){
        if(isBlank(group) || isBlank(key)){
            return null;
        }
        // Both parts are trimmed, joined by "$" and lowercased: (" Net ", "Key") gives "net$key".
        // A blank part gives null.
        return new StringBuilder(group.trim()).append("$").append(key.trim()).toString().toLowerCase();
    }
}
