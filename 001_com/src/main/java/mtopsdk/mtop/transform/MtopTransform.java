package mtopsdk.mtop.transform;

import android.os.Handler;

import anetwork.channel.Request;

import java.util.Map;

import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.event.ApiId;
import mtopsdk.mtop.param.Param;

/**
 * Mtop引擎调用网络模块接口抽象. <br>
 * 负责协调Mtop参数与网络库任务之间的转换以及Mtop缓存处理
 */

public interface MtopTransform {

	/**
	 * 同步transform
	 * 
	 * @param mtopContext  Mtop上下文
	 * @param mtopParams 具体某次api调用需要转换的参数表
	 * @return {@link mtopsdk.mtop.common.MtopResponse}
	 */
	MtopResponse transformSync(MtopContext mtopContext,Map<String, Param> mtopParams);

	/**
	 * 异步transform
	 * 
	 * @param mtopContext Mtop上下文
	 * @param mtopParams 具体某次api调用需要转换的参数表
	 * @param handler 用于调用回调
	 * @return {@link mtopsdk.mtop.event.ApiId}
	 */
	 ApiId transformAsync(MtopContext mtopContext,Map<String, Param> mtopParams,Handler handler);

	 /**
	  * 构造请求对象参数
	  * @param mtopContext Mtop上下文
	  * @param mtopParams 具体某次api调用需要转换的参数表
	  * @return {@link anetwork.channel.Request}
	  */
	 Request buildRequest(MtopContext mtopContext,Map<String, Param> mtopParams);
}
