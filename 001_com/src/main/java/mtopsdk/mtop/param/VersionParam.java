/*
 * Carries the API version string given at construction as the "v" parameter and returns it
 * unchanged.
 */
package mtopsdk.mtop.param;

/**
 * 
 * v参数对象
 * 
 */
public class VersionParam implements Param{
    
    private String value;
    
    /**
     * @param value API的版本号
     */
    public VersionParam(String value){
        this.value=value;
    }
    
    @Override
    public String getKey() {
        
        return "v";
    }

    @Override
    public String getValue() {
        
        return this.value;
    }
    
}
