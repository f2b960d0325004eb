/*
 * Supplies longitude as "lng", preferring the field value and otherwise reading XState under that
 * key each call.
 */
package mtopsdk.mtop.param;

import mtopsdk.xstate.XState;

/**
 * 
 * 经度坐标
 * 
 */
public class LongitudeParam implements Param{

	private String value;
	
	@Override
	public String getKey() {
		
		return "lng";
	}

	@Override
	public String getValue() {
		
		return this.value!=null?this.value:XState.getValue(this.getKey());
	}

}
