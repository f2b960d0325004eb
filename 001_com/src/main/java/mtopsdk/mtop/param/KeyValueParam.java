/*
 * Pairs a caller-chosen key with a value, both fixed at construction and returned unchanged, nulls
 * included.
 */
package mtopsdk.mtop.param;

/**
 * 
 *	业务中使用到key，value类型参数
 * 
 */
public class KeyValueParam implements Param{
    
    private String key;
    
    private String value;
    
    public KeyValueParam(String key,String value){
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
