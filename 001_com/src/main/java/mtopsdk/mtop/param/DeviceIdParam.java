/*
 * Resolves "deviceId" lazily, trying XState first and then MtopEnvironment's device id, and caches
 * the first non-null result.
 */
package mtopsdk.mtop.param;

import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.xstate.XState;

/**
 * 
 * deviceId参数对象
 * 
 */
public class DeviceIdParam implements Param{
    
    private String value;
    
    @Override
    public String getKey() {
        
        return "deviceId";
    }

    @Override
    public String getValue() {
        
        // Once a value is cached, later calls skip both lookups; while both lookups return null,
        // each call tries again.
        if(this.value==null){
            this.value=XState.getValue(this.getKey());
            if(this.value==null) {
                this.value=MtopEnvironment.getInstance().getDeviceId();
            }
        }
        return this.value;
    }
    
}
