package mtopsdk.mtop.params.convert;

import java.util.Map;

import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.param.Param;

/**
 * 
 * 参数转换器接口
 * 
 */
public interface ParamConverter {
	/**
	 * 通过mtopContext中的数据转成Map型的Key，Value对
	 * @param mtopContext 网关使用的上下文
	 * @return Map<String,Param>对象
	 */
	public Map<String,Param> toParams(MtopContext mtopContext);
}
