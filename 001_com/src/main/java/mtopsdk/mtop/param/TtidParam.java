/*
 * Supplies "ttid" from the constructor value when one is given, otherwise from XState under the
 * same key.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 
 * ttid 参数
 * 
 */
public class TtidParam implements Param {

	private String value;

	public TtidParam(){
        // Delegating with null leaves the value unset, so getValue falls back to XState.
        this(null);
    }
    
    /**
     * 自定义ttid，具体的ttid值
     */
    public TtidParam(String ttid){
        this.value=ttid;        
    }

	@Override
	public String getKey() {
		return "ttid";
	}

	@Override
	public String getValue() {
		return this.value!=null?this.value:XState.getValue(this.getKey());
	}

}
