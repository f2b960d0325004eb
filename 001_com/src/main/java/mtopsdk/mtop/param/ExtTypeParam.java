/*
 * Passes a constructor-supplied string through unchanged as the "exttype" parameter.
 */
package mtopsdk.mtop.param;

/**
 * 
 * 透传数据
 * 
 */
public class ExtTypeParam implements Param{

	private String value;
	
	/**
	 * @param value 原样透传的参数
	 */
	public ExtTypeParam(String value){
		this.value=value;
	}
	
	@Override
	public String getKey() {
		
		return "exttype";
	}

	@Override
	public String getValue() {
		
		return this.value;
	}

}
