/*
 * Holds the "extdata" parameter as a constructor-supplied string and returns it unchanged.
 */
package mtopsdk.mtop.param;

/**
 * 
 * 扩展数据
 *  
 *
 */
public class ExtDataParam implements Param{

	private String value;
	
	public ExtDataParam(String value){
		this.value=value;
	}
	
	@Override
	public String getKey() {
		
		return "extdata";
	}

	@Override
	public String getValue() {
		
		return this.value;
	}
	
}
