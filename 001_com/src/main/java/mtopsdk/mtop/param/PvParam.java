/*
 * Carries a constructor-supplied string as the "pv" parameter and returns it unchanged, null
 * included.
 */
package mtopsdk.mtop.param;

/**
 * 
 * pv参数对象
 *
 */
public class PvParam implements Param{
    
    private String value;
    
    /**
     * @param value pv参数的实际值
     */
    public PvParam(String value){
        this.value=value;
    }
    
    @Override
    public String getKey() {
        
        return "pv";
    }

    @Override
    public String getValue() {
        
        return this.value;
    }
    
}
