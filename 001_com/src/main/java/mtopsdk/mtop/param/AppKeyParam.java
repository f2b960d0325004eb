/*
 * Supplies the "appKey" parameter from the value fixed at construction or, when that is null, from
 * XState under the same key.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 
 * appKey参数
 * 
 */
public class AppKeyParam implements Param{
	
    private String value;

    /**
     * 
     * 默认的appKey参数，此参数没有实参值
     */
    public AppKeyParam() {
        this(null);
    }

    /**
     * 
     * 自定义appKey参数
     */
    public AppKeyParam(String appKeyStr) {
        this.value = appKeyStr;
    }

	@Override
	public String getValue() {
        // With a null value, XState is queried again on every call; nothing is cached.
        return this.value!=null?this.value:XState.getValue(this.getKey());
	}

	@Override
	public String getKey() {
		return "appKey";
	}

}
