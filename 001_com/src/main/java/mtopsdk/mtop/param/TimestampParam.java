/*
 * Produces the "t" parameter from SysConfig.getTimestamp on first read and caches it.
 */
package mtopsdk.mtop.param;

import mtopsdk.mtop.env.SysConfig;

/**
 * 
 * 时间戳参数
 * 
 */
public class TimestampParam implements Param {
    private String value;
    
	@Override
	public String getKey() {
		return "t";
	}

	@Override
	public String getValue() {
		// Caching means repeated reads of one instance return the same timestamp.
		if(this.value==null){
			this.value=String.valueOf(SysConfig.getTimestamp());
		}
		return this.value;
	}

}
