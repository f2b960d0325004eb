/*
 * Supplies "imei", preferring the field value and otherwise reading XState under the same key each
 * call.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 
 * imei 参数
 * 
 */
public class ImeiParam implements Param{
	
	private String value;

	@Override
	public String getKey() {
		
		return "imei";
	}

	@Override
	public String getValue() {
		
		return this.value!=null?this.value:XState.getValue(this.getKey());
	}

}
