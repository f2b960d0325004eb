/*
 * Supplies "sid", preferring the field value and otherwise reading XState under the same key each
 * call.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 
 *	 sid 参数
 */
public class SidParam implements Param{

	private String value;

	@Override
	public String getKey() {
		return "sid";
	}

	@Override
	public String getValue() {
		return this.value!=null?this.value:XState.getValue(this.getKey());
	}

}
