package mtopsdk.mtop.param;

/**
 * 调用API时的参数接口
 * 
 */
public interface Param {
    /**
     * 获取参数的key
     * @return 参数的key
     */
	public String getKey();
	/**
	 * 获取参数的值
	 * @return 参数的值
	 */
	public String getValue();
}
