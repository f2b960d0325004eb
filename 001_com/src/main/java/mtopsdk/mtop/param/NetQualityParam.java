/*
 * Reads the "nq" parameter from XState afresh on every call; no value is stored.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 
 *	网络质量参数
 * 
 */
public class NetQualityParam implements Param{

	@Override
	public String getKey() {
		
		return "nq";
	}

	@Override
	public String getValue() {
		
		return  XState.getValue(this.getKey());
	}

}
