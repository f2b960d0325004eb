/*
 * Carries a constructor-supplied signature string as the "sign" parameter and returns it
 * unchanged, null included.
 */
package mtopsdk.mtop.param;

/**
 * 
 * 签名参数对象
 * 
 */
public class SignParam implements Param{
    
    private String value;
    
    /**
     * @param value 签名数据的值
     */
    public SignParam(String value){
        this.value=value;
    }
    
    @Override
    public String getKey() {
        
        return "sign";
    }

    @Override
    public String getValue() {
        return this.value;
    }

}
