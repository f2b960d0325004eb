/*
 * A plain record of public fields that RequestStatHelper writes step by step. toString prints the
 * fields in a fixed order and adds timeout and supervise only when they are set, so the set of
 * keys in the text can differ between requests.
 */
package anetwork.channel.monitor;

/**
 * 请求统计: what one request did and how long each step took, in ms from its start. toString
 * gives the "key=value,..." text carried by finish events and responses.
 */
public class RequestStatistic {

	public String host;
	public String url;
	public String protocol;
	public int retryTimes;
	public int redirectTimes;
	public int statusCode;
	public String errorCode;
	public String spdyStatus;
	public boolean connected;
	public int connectTime;
	/**
	 * Absolute wall-clock ms, while the send, first data, receive end and total times are offsets
	 * from it. toString does not print this field.
	 */
	public long startTime;
	public long sendTime;
	public long firstDataTime;
	public long recvEndTime;
	public long totalTime;
	public int contentLength;
	public String timeout;
	public String supervise;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Null strings come out as the text null here, for example errorCode=null for a request
		// that had no error.
		sb.append("host=").append(host)
				.append(",url=").append(url)
				.append(",protocol=").append(protocol)
				.append(",statusCode=").append(statusCode)
				.append(",errorCode=").append(errorCode)
				.append(",spdyStatus=").append(spdyStatus)
				.append(",retryTimes=").append(retryTimes)
				.append(",redirectTimes=").append(redirectTimes)
				.append(",connected=").append(connected)
				.append(",connectTime=").append(connectTime)
				.append(",sendTime=").append(sendTime)
				.append(",firstDataTime=").append(firstDataTime)
				.append(",recvEndTime=").append(recvEndTime)
				.append(",totalTime=").append(totalTime)
				.append(",contentLength=").append(contentLength);
		// Left out rather than printed as null, so the text of a request without a timeout ends at
		// contentLength or supervise.
		if (timeout != null) {
			sb.append(",timeout=").append(timeout);
		}
		if (supervise != null) {
			sb.append(",supervise=").append(supervise);
		}
		return sb.toString();
	}
}
