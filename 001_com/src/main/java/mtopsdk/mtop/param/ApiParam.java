/*
 * Wraps a caller-supplied string as the "api" request parameter and returns it exactly as given,
 * null included.
 */
package mtopsdk.mtop.param;

/**
 * 
 * api参数对象
 * 
 */
public class ApiParam implements Param{
    
    private String value;
    
    /**
     * @param value API的实际请求值
     */
    public ApiParam(String value){
        this.value=value;
    }
    
    @Override
    public String getKey() {
        
        return "api";
    }

    @Override
    public String getValue() {
        return this.value;
    }
    
}
