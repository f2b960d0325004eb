/*
 * One helper goes with one request. The constructor copies what the request is and starts the
 * clock. Each mark method then stamps the time elapsed since that start. setFinishEvent closes the
 * record with the total time and final status, then logs it.
 */
package anetwork.channel.monitor;

import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.request.RequestConfig;
import mtopsdk.common.util.SdkLog;

import org.android.spdy.SpdyStatusCode;
import org.android.spdy.SuperviseData;

/**
 * Fills the RequestStatistic of one request as its stream reports each step. Times are ms since
 * markStart.
 */
public class RequestStatHelper {

	/**
	 * The one record this helper fills. getStatistics returns this same object, so later marks
	 * still change what a caller already holds.
	 */
	private final RequestStatistic statistic = new RequestStatistic();

	public RequestStatHelper(RequestConfig request) {
		if (request != null) {
			statistic.host = request.getHost();
			statistic.url = "" + request.getUrl();
			statistic.protocol = "" + request.getProtocolType();
			statistic.retryTimes = request.getRetryCount();
			statistic.redirectTimes = request.getAttemptCount();
		}
		// Starting the clock here lets the marks work even if markStart is never called. markStart
		// later moves the origin, so a send 30 ms after markStart records sendTime 30, however
		// long the request waited before.
		statistic.startTime = System.currentTimeMillis();
	}

	private long elapsed() {
		return System.currentTimeMillis() - statistic.startTime;
	}

	public RequestStatistic getStatistics() {
		return statistic;
	}

	public void markStart() {
		statistic.startTime = System.currentTimeMillis();
	}

	public void markConnected() {
		statistic.connected = true;
	}

	/**
	 * Taken as given by the caller, not measured, unlike the elapsed-based marks.
	 */
	public void setConnectTime(int connectTime) {
		statistic.connectTime = connectTime;
	}

	public void markSent() {
		statistic.sendTime = elapsed();
	}

	public void setResponseHeaders(int statusCode, Map<String, List<String>> headers) {
		// Only the status code is kept. setFinishEvent may later overwrite it with the finish
		// event's HTTP code.
		statistic.statusCode = statusCode;
	}

	public void markFirstChunk() {
		statistic.firstDataTime = elapsed();
	}

	public void markRecvEnd(int contentLength) {
		statistic.recvEndTime = elapsed();
		statistic.contentLength = contentLength;
	}

	public void setErrorCode(String errorCode) {
		statistic.errorCode = errorCode;
	}

	public void setSpdyStatus(SpdyStatusCode statusCode) {
		statistic.spdyStatus = "" + statusCode;
	}

	public void setSuperviseData(SuperviseData data) {
		if (data != null) {
			statistic.supervise = data.toString();
		}
	}

	public void markTimeout(String timeout) {
		statistic.timeout = timeout;
	}

	public void finish() {
		statistic.totalTime = elapsed();
	}

	/**
	 * The request's end: its total time is fixed here and the statistic logged.
	 */
	public void setFinishEvent(DefaultFinishEvent finishEvent) {
		// finish runs first so that totalTime is stamped before the log line below prints the
		// record.
		finish();
		if (finishEvent != null) {
			statistic.statusCode = finishEvent.getHttpCode();
		}
		SdkLog.debug("ANet.RequestStatHelper", "[finish] " + statistic);
	}
}
