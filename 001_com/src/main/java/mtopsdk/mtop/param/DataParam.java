/*
 * Carries the API argument string under the fixed key "data" and returns it unchanged, null
 * included.
 */
package mtopsdk.mtop.param;

/**
 * 
 * API的实参参数对象
 * 
 */
public class DataParam implements Param{
    
	private String value;
    
    /**
     * @param value API的实参
     */
    public DataParam(String value){
        this.value=value;
    }
    
    @Override
    public String getKey() {
        return "data";
    }

    @Override
    public String getValue() {
        return this.value;
    }
    
}
