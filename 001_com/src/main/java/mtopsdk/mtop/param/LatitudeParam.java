/*
 * Supplies latitude as "lat", preferring the field value and otherwise reading XState under that
 * key each call.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 纬度坐标
 *
 */
public class LatitudeParam implements Param{

	private String value;
	
	@Override
	public String getKey() {
		
		return "lat";
	}

	@Override
	public String getValue() {
		
		return this.value!=null?this.value:XState.getValue(this.getKey());
	}

}
