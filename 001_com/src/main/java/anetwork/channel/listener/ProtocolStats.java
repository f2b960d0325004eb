/*
 * Mutable per-protocol tally of request, success and failure counts plus timing figures, with
 * toString producing a one-line labelled report; nothing here synchronizes the public fields.
 */
package anetwork.channel.listener;

import anetwork.channel.request.ProtocolType;

/**
 * 单个协议的请求统计数据【调用数，成功数，失败数，响应时间】
 */
public class ProtocolStats {
	ProtocolType protocol;// 协议类型
	public long requestCount;// 调用数
	public long successCount;// 成功数
	public long failureCount;// 失败数
	/**
	 * Starts at Long.MAX_VALUE so any real duration compared against it is smaller; with no
	 * requests the report prints that sentinel.
	 */
	public long minTime = Long.MAX_VALUE;// 最短时间
	public long maxTime = 0l;// 最长时间
	public long averageSpeed;// 平均速度

	public ProtocolStats(ProtocolType protocol) {
		this.protocol = protocol;
	}

	@Override
	public String toString() {
		StringBuilder report = new StringBuilder();
		report.append("协议 :").append(protocol).append("  ").append("调用数  :")
				.append(requestCount).append("  ").append("成功数  :")
				.append(successCount).append("  ").append("失败数  :")
				.append(failureCount).append("  ").append("最短时间=")
				.append(minTime).append("  ").append("最长时间  :").append(maxTime)
				.append("  ").append("平均速度:").append(averageSpeed);
		return report.toString();
	}
}
