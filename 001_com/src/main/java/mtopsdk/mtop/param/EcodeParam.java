/*
 * Supplies "ecode", preferring the field value and otherwise reading XState under the same key on
 * each call.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 
 *	 ecode 参数
 * 
 */
public class EcodeParam implements Param{
	
    private String value;

	@Override
	public String getValue() {
		return this.value!=null?this.value:XState.getValue(this.getKey());
	}

	@Override
	public String getKey() {
		return "ecode";

	}

}
