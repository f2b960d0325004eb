/*
 * Supplies "imsi", preferring the field value and otherwise reading XState under the same key each
 * call.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 
 * imsi 参数
 * 
 */
public class ImsiParam implements Param {

	private String value;

	@Override
	public String getKey() {
		return "imsi";
	}

	@Override
	public String getValue() {
		return this.value!=null?this.value:XState.getValue(this.getKey());
	}

}
