/*
 * Reads the "netType" parameter from XState afresh on every call; no value is stored.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 
 * 网络类型
 * 
 */
public class NetTypeParam implements Param{

	@Override
	public String getKey() {
		
		return "netType";
	}

	@Override
	public String getValue() {
		
		return  XState.getValue(this.getKey());
	}

}
