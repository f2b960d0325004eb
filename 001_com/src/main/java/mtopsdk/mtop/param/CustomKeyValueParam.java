/*
 * Holds an arbitrary key and value given at construction and returns both unchanged; neither is
 * checked for null.
 */
package mtopsdk.mtop.param;

/**
 * 
 *	自定义Key，value的参数
 *	
 *
 */
public class CustomKeyValueParam implements Param{
    private String key;
    
    private String value;
    
    public CustomKeyValueParam(String key,String value){
        this.key=key;
        this.value=value;
    }
    
    @Override
    public String getKey() {
        return this.key;
    }
    
    @Override
    public String getValue() {
        return this.value;
    }
}
