/*
 * Tracks one request through the SPDY callbacks and decides whether it ends with a degrade, a
 * retry, a redirect or a finish event. start records the start time and request id and schedules a
 * 20-second timeout. Stream callbacks act only when their request id matches the stored one, so
 * callbacks from an attempt that reset cleared are ignored. Session events arrive through onEvent;
 * headers, data chunks and stream close drive the response; subclasses receive onHeaders, onData,
 * onRecvEnd, onError and onStreamError. The finished flag gates every path, and
 * sendOnFinishCallback emits at most one finish event.
 */
package anetwork.channel.spdy;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cache.CountCache;
import anetwork.channel.degrade.cache.DegradeCache;
import anetwork.channel.request.RequestConfig;
import anetwork.channel.ssl.constant.SslMode;
import anetwork.channel.monitor.CallbackHandler;
import anetwork.channel.monitor.ExceptionArgsBuilder;
import anetwork.channel.monitor.RequestStatHelper;
import anetwork.channel.status.HeaderRecorder;
import anetwork.channel.status.NetworkStatusHelper;
import anetwork.channel.scheduler.ScheduledTask;
import anetwork.channel.scheduler.TaskScheduler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import mtopsdk.common.stat.ut.UTTracker;
import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.UrlUtil;

import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStatusCode;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

/**
 * SPDY callback of a single request: tracks the response, the timeout,
 * and decides between retry, degrade and finish.
 */
public abstract class SpdyRequestCallback implements EmptyMarker, EventCallback, Spdycb {
	protected SpdySession session;
	protected RequestConfig request;
	protected RequestStatHelper requestStat;
	protected CallbackHandler dataHandler;
	protected long streamId = 0;
	private int chunkIndex;
	protected int contentLength = -1;
	private boolean bGzip = false;
	private ByteArrayOutputStream tmpStream;
	protected Object syncLock = new Object();
	/**
	 * Once true it is never cleared, since reset leaves it alone, so every later callback returns
	 * early.
	 */
	private volatile Boolean finished = false;
	protected int statusCode = -1;
	public long startTime = 0;
	public Object finishLock = new Object();
	
	/**
	 * start schedules this task at 20000 ms; when it fires, the task calls onTimeout.
	 */
	public ScheduledTask timeoutTask = new ScheduledTask(new TimeoutTask(this));
	
	/**
	 * Set by start and cleared to null by reset; while it is null, matchRequestId rejects every
	 * callback.
	 */
	protected Object requestId = null;
	
	private synchronized void setRequestId(Object requestId) {
		this.requestId = requestId;
	}
	
	/**
	 * Returns false when either id is null, so callbacks arriving between reset and the next start
	 * are dropped and logged.
	 */
	private boolean matchRequestId(Object requestId) {
		boolean ret = false;
		synchronized(this) {
			if(requestId != null && this.requestId != null) {
				ret = requestId.equals(this.requestId);
			}
		}
		if(ret == false) {
			SdkLog.info("ANet.ACallback", "requestId not match. rId:" + requestId + " requestId:" + this.requestId);
		}
		return ret;
	}

	/**
	 * 连接成功事件
	 */
	public synchronized void onSessionConnected(SpdySession conn, SuperviseConnectInfo info) {
		SdkLog.info("ANet.ACallback", "[spdySessionConnectCB]");
		long t1 = System.currentTimeMillis();
		if(info != null) {
			this.requestStat.markConnected();
			this.requestStat.setConnectTime(info.connectTime);
		}
		if(SdkLog.isEnabled()) {
			long t2 = System.currentTimeMillis();
			StringBuilder buf = new StringBuilder(100);
			buf.append("[spdySessionConnectCB]").append("-time=").append(t1-startTime)
			.append(";    doCallbackTime=").append(t2-t1).append(";    ");
			if(info != null) {
				buf.append("connect_time=").append(info.connectTime).append(";");
			}
			buf.append("session=").append(conn);
			SdkLog.debug("ANet.ACallback", buf.toString());
		}
	}
	
	public synchronized void onPingRecv(SpdySession conn, long pingId, Object context) {
		SdkLog.debug("ANet.ACallback", "[spdyPingRecvCallback]");
	}

	/**
	 * The caller passes the request host as the url argument and the resolved host as the ip.
	 */
	private void reportException(int errorCode, String url, String host, String port) {
		Map<String, String> extra = ExceptionArgsBuilder.build("spdy session failed error.", null, request);
		extra.put("ip", host);
		extra.put("port", port);
		UTTracker.commitException("Page_Net_Exception", 65114, errorCode,
				"nw", url, extra);
	}
	
	/**
	 * Cleanup and reporting run before the finished check, so a session failure is always
	 * reported, even after the request has ended.
	 */
	public synchronized void onSessionFailed(SpdySession conn,
			int errorId, Object context) {
		SdkLog.debug("ANet.ACallback", "[spdySessionFailedError] ERROR:" + errorId);
		clearSession();
		this.timeoutTask.cancel();
		SessionAliveKeeper.cancelSession(conn);
		reportException(errorId, this.request.getHost(), this.request.getResolvedHost(), this.request.getPortString());
		if(finished) {
			return;
		}
		
		requestStat.setErrorCode("" + errorId);
		this.statusCode = -11;
		//网络断开的异常处理
		if(NetworkStatusHelper.getNetworkType() == NetworkStatusHelper.NetType.NO) {
			this.onError(errorId);
			sendOnFinishCallback(this.statusCode);
			return;
		}
		
		ErrorAction errorAction = parseErrorCode(errorId);
		request.setStatistic(requestStat.getStatistics());
		// Degrade is tried first, when the action is degrade or when a retry is wanted but no
		// longer allowed. Retry comes next, and anything else finishes with an error. Example:
		// -2001 with retryCount 0 parses to retry; if shouldRetry is true, retry() runs.
		if((errorAction == ErrorAction.degrade  || errorAction == ErrorAction.retry && !request.shouldRetry())
		&&
		dataHandler.tryDegrade(errorId, request.getHost(), request.getResolvedHost(), request.getDnsInfo())) {
			// This path sets finished directly and emits no finish event here.
			finished = true;
			requestStat.finish();
		} else if((errorAction == ErrorAction.degrade || errorAction == ErrorAction.retry) && request.shouldRetry()) {
			retry();
		} else  {
			this.onError(errorId);
			// Only these two ids change the status; -2005 always ends here, because it parses to
			// finsh, and it finishes with -5.
			if(errorId == -2035) {
				this.statusCode = -13;
			} else if(errorId == -2005) {
				this.statusCode = -5;
			}
			sendOnFinishCallback(this.statusCode);
		}
	}
	
	@Override
	public void onEvent(CallbackEvent event) {
		SdkLog.debug("ANet.ACallback", "[onSessionCallback]");
		if(event != null) {
			if(event.type == CallbackEvent.EventType.SPDYPINGRECVCALLBACK) {
				onPingRecv(event.session, event.pingId, event.context);
			} else if(event.type == CallbackEvent.EventType.SPDYSESSIONCONNECTCB) {
				onSessionConnected(event.session, event.connectInfo);
			} else if (event.type == CallbackEvent.EventType.SPDYSESSIONFAILEDERROR) {
				onSessionFailed(event.session, event.errorCode, event.context);
			}
		}
	}

	/**
	 * 发送结束事件
	 */
	@Override
	public synchronized void spdyDataSendCallback(SpdySession conn, boolean fin, long streamId,
			int length, Object requestId) {
		if(matchRequestId(requestId) && finished == false) {
			requestStat.markSent();
		}
	}

	/**
	 * 收到第一个字节事件
	 */
	@Override
	public synchronized void spdyOnStreamResponse(SpdySession conn, long streamId, Map<String, List<String>> headers, Object requestId) {
		SdkLog.info("ANet.ACallback", "spdyOnStreamResponse headers：" + headers);
		if(matchRequestId(requestId)) {
			// The timer is cancelled before the finished check, so any matching response stops the
			// 20-second timeout.
			this.timeoutTask.cancel();
			if(finished) {
				return;
			}
			this.statusCode = ResponseHelper.getStatusCode(headers);
			//处理跳转
			boolean isRedirect = true;
			// A null result means the response is not a redirect.
			URL locationUrl = ResponseHelper.getRedirectUrl(request, this.statusCode, headers);
			
			if(locationUrl != null) {
				boolean isSameProtocol = locationUrl.getProtocol().equalsIgnoreCase(request.getUrl().getProtocol());
				boolean inBlackList = DegradeCache.shouldDegrade(locationUrl, UrlUtil.isHttps(""+request.getUrl()));
				// The new URL is stored before either branch, so the next attempt uses it.
				request.updateUrl(locationUrl);
					
				if(!inBlackList && isSameProtocol) {//如果不是黑名单，在isSameProtocol时执行跳转
					// When the target is not in the degrade cache and uses the same protocol, the
					// redirect stays on this callback. Otherwise the request is marked finished
					// and handed to dataHandler.redirect with an incremented attempt count.
					redirect();
				} else {//如果是黑名单，则使用http协议
					finished = true;
					request.incrementAttempt();
					request.setStatistic(requestStat.getStatistics());
					dataHandler.redirect();
					SdkLog.info("ANet.ACallback", "使用http协议跳转:"+request.getAttemptCount());
				}
			} else {
				isRedirect = false;
			}
			
			// isRedirect stays true in both redirect branches, so redirect headers never reach the
			// handlers.
			if(!isRedirect) {
				this.contentLength = ResponseHelper.getContentLength(headers);
				// When this returns true, later chunks are buffered until the last one instead of
				// being forwarded.
				this.bGzip = ResponseHelper.stripGzipEncoding(headers);
				this.streamId = streamId;
				HeaderRecorder.record(""+request.getUrl(), headers);
				this.requestStat.setResponseHeaders(this.statusCode, headers);
				this.dataHandler.onHeaders(this.statusCode, headers);
				this.onHeaders(this.statusCode, headers);
			}
		}
	}
	
	/**
	 * Logging happens before the id check, so even stale chunks are logged. Plain chunks are
	 * forwarded one by one with a 1-based index. Gzip chunks are collected, and on the final chunk
	 * the whole body is unzipped and delivered once. Example: three gzip chunks lead to a single
	 * onData call with index 1 and the unzipped length.
	 */
	@Override
	public synchronized void spdyDataChunkRecvCB(SpdySession conn, boolean finish,
			long streamId, byte[] buffer, int length, Object requestId) {
		if(SdkLog.isEnabled()) {
			StringBuilder buf = new StringBuilder();
			buf.append("[spdyDataChunkRecvCB] : streamId=").append(streamId).append(";len=").append(length)
			.append(";fin=").append(finish).append(";bGzip=").append(bGzip).append(";index=").append(chunkIndex)
			.append(";").append(System.getProperty("line.separator"));
			if(buffer != null) {
				buf.append("data=").append(new String(buffer));
			} else {
				buf.append("data=null");
			}
			SdkLog.info("ANet.ACallback", buf.toString());
		}
		if(!matchRequestId(requestId) || finished) {
			return;
		}
		if(chunkIndex == 0) {
			this.requestStat.markFirstChunk();
		}
		
		if(bGzip) {
			if(tmpStream == null) {
				tmpStream = new ByteArrayOutputStream();
			}
			
			try {
				tmpStream.write(buffer);
			} catch (IOException e) {
				SdkLog.info("ANet.ACallback", "tmpStream.write(out) error.", e);
			} catch(Throwable e) {
				SdkLog.info("ANet.ACallback", "tmpStream.write(out) error.", e);
			}

			if(finish) {
				// The buffer is cleared first, so a failed unzip delivers a null buffer with
				// length 0.
				buffer = null;
				try {
					tmpStream.flush();
					byte[] orgData = tmpStream.toByteArray();
					buffer = ResponseHelper.gunzip(orgData);
					if(SdkLog.isEnabled()) {
						SdkLog.debug("ANet.ACallback", "before:gzip:"+(orgData==null?"":new String(orgData)));
						SdkLog.debug("ANet.ACallback", "after:gzip:"+(buffer==null?"":new String(buffer)));
					}
				} catch (IOException e) {
					SdkLog.info("ANet.ACallback", "tmpStream.flush() error.", e);
				} catch(Throwable e) {
					SdkLog.info("ANet.ACallback", "tmpStream.flush() error.", e);
				} finally {
					// The finally block releases the stream even when unzipping throws.
					closeTmpStream();
				}
				length = buffer != null ? buffer.length : 0;
			} else {
				return;//wait for unzip
			}			
		}
		
		chunkIndex++;
		this.dataHandler.onData(chunkIndex, length, contentLength, buffer);
		this.onData(chunkIndex, length, this.contentLength, buffer);
	}
	
	/**
	 * Close errors are swallowed, and the field is nulled so the next gzip body starts a new
	 * stream.
	 */
	private void closeTmpStream() {
		if(tmpStream != null) {
			try {
				tmpStream.close();
			} catch(Throwable e) {//not throw out
				SdkLog.info("ANet.ACallback", "tmpStream.close() error.", e);
			}
			tmpStream = null;
		}
	}

	@Override
	public synchronized void spdyDataRecvCallback(SpdySession conn, boolean fin, long streamId, int length, Object requestId) {
		if(!matchRequestId(requestId)) {
			return;
		}
		if(finished) {
			return;
		}
		SdkLog.info("ANet.ACallback", "[spdyDataRecvCallback] fin:"+fin);
		// Only the final frame records the receive end and calls onRecvEnd; no finish event is
		// sent here.
		if(fin) {
			requestStat.markRecvEnd(contentLength);
			onRecvEnd();
		}
	}

	@Override
	public synchronized void spdyStreamCloseCallback(SpdySession conn, long streamId, SpdyStatusCode statuscode,
			Object requestId, SuperviseData superviseData) {
		SdkLog.debug("ANet.ACallback", "[spdyStreamCloseCallback]: streamId="+streamId+";session="+conn+";bFinish:" + finished + ";spdystatus:" + statuscode);
		// Supervise data is stored before the id check, so stale streams still update the
		// statistics.
		this.requestStat.setSuperviseData(superviseData);
		if(!matchRequestId(requestId)) {
			return;
		}
		this.timeoutTask.cancel();
		if(finished) {
			return;
		}
		
		requestStat.setSpdyStatus(statuscode);
		ErrorAction errorAction = parseStatusCode(statuscode);
		this.request.setStatistic(this.requestStat.getStatistics());
		// The rule is the same as for a session failure, but tryDegrade receives the fixed code
		// -9.
		if ((errorAction == ErrorAction.degrade || errorAction == ErrorAction.retry && !request.shouldRetry())
				&& dataHandler.tryDegrade(-9, request.getHost(), request.getResolvedHost(),
						request.getDnsInfo())) {
			SdkLog.info("ANet.ACallback", "(要降级的||不能重试的)&&能降成功的，降级");
			finished = true;
			this.requestStat.finish();
		} else if((errorAction == ErrorAction.degrade || errorAction == ErrorAction.retry) && request.shouldRetry()) {//降级不成功||需要重试的&&没超过重试次数，重试
			SdkLog.info("ANet.ACallback", "(降级不成功||需要重试的)&&没超过重试次数，重试");
			retry();
			
		} else {//其他，发送结束消息
			SdkLog.info("ANet.ACallback", "其他，发送结束消息");
			// A cancelled stream finishes with -5 and any other non-OK status with -9; SPDY_OK
			// keeps the status code parsed from the headers.
			if(statuscode == SpdyStatusCode.SPDY_STREAM_REQUESTCANCELLED) {
				statusCode = -5;
			} else if(statuscode != SpdyStatusCode.SPDY_OK) {
				statusCode = -9;
			}
			onStreamError(statuscode);
			sendOnFinishCallback(statusCode);
			clearSession();
		}
	}
	
	/**
	 * finsh means the request ends without a degrade or a retry.
	 */
	enum ErrorAction {
		finsh,
		degrade,
		retry
	}
	/**
	 * Returns degrade for null. SPDY_OK and a cancelled stream return finsh, and the cancelled
	 * case also sets statusCode to -5. The listed stream errors return retry while retryCount is 0
	 * and degrade after that. Any other status returns degrade.
	 */
	private ErrorAction parseStatusCode(SpdyStatusCode statuscode) {
		ErrorAction ret  = ErrorAction.finsh;
		if(statuscode != null) {
			switch(statuscode) {
			case SPDY_OK: {
				ret = ErrorAction.finsh;
				break;
			}
			case SPDY_STREAM_REQUESTCANCELLED:
				statusCode = -5;
				break;
			case SPDY_INTERNAL_ERROR:
			case SPDY_FLOW_CONTROL_ERROR:
			case SPDY_FRAME_TOO_LARGE:
			case SPDY_REFUSED_STREAM:
			case SPDY_CANCEL:
			case SPDY_STREAM_IN_USE:
			case SPDY_STREAM_ALREADY_CLOSED:
			case SPDY_INVALID_STREAM:
			case SPDY_STREAM_TIMEOUT: {
				if(request.getRetryCount() > 0) {
					ret = ErrorAction.degrade;
				} else {
					ret = ErrorAction.retry;
				}
				break;
			}
			default: {
				ret = ErrorAction.degrade;
			}
			}
		} else {
			ret = ErrorAction.degrade;
		}
		SdkLog.info("ANet.ACallback", "[parseSpdyStatusCode] ret:"+ret);
		return ret;
	}
	
	/**
	 * The listed ids return retry while retryCount is 0 and degrade after that. -2030 and -2031
	 * always return degrade, -2005 returns finsh, and unknown ids return degrade.
	 */
	private ErrorAction parseErrorCode(int error) {
		ErrorAction ret = ErrorAction.finsh;
		switch(error) {
		case -2001:
		case -2002:
		case -2003:
		case -2004:
		case -2010:
		case -2011:
		case -2012:
		case -2013:
		case -2014:
		case -2015:
		case -2016:
		case -2017:
		case -2018:
		case -2019:
		case -2020:
		case -2021:
		case -2022:
		case -2035:
		case -2050:
			if(this.request.getRetryCount() > 0) {
				ret = ErrorAction.degrade;
			} else {
				ret = ErrorAction.retry;
			}
			break;
		case -2031:
		case -2030:
			ret = ErrorAction.degrade;
			break;
		
		case -2005:
			ret = ErrorAction.finsh;
			break;
		default: {
			ret = ErrorAction.degrade;
			break;
		}
		}
		return ret;
	}

	public void setSession(SpdySession session) {
		this.session = session;
	}
	public SpdySession getSession() {
		return session;
	}

	/**
	 * The base versions of retry and redirect only clear per-attempt state; finished is left
	 * unchanged.
	 */
	public void retry() {
		reset();
	}
	
	public void redirect() {
		reset();
	}

	public synchronized void finish() {
		SdkLog.debug("ANet.ACallback", "[doFinish]");
		sendOnFinishCallback(this.statusCode);
	}
	
	/**
	 * The finish event carries -5 whatever the current statusCode is.
	 */
	protected synchronized void finishCancelled() {
		sendOnFinishCallback(-5);
	}
	
	/**
	 * This must run before any stream callback can match, because it installs the request id that
	 * they compare against.
	 */
	public void start(long startTime, Object requestId) {
		this.startTime = startTime;
		this.setRequestId(requestId);
		this.requestStat.markStart();
		TaskScheduler.schedule(timeoutTask, 20000L);
	}
	
	/**
	 * The temp stream is closed, and then the event is emitted under syncLock only if the request
	 * is not already finished. The success branch checks the statusCode field, not oriCode. It
	 * removes the host's degrade entry and, unless the SSL mode is 0-RTT, records the resolved
	 * host and port in CountCache.
	 */
	private void sendOnFinishCallback(int oriCode) {
		SdkLog.debug("ANet.ACallback", "[sendOnFinishCallback] bFinish:" +finished);
		closeTmpStream();
		synchronized (syncLock) {
			if(!finished) {
				DefaultFinishEvent finishEvent = new DefaultFinishEvent(oriCode, requestStat.getStatistics());
				this.requestStat.setFinishEvent(finishEvent);
				dataHandler.onFinished(finishEvent);
				if(this.statusCode >= 0) {
					//spdy请求成功后，清楚降级cache和连接建立次数
					DegradeCache.removeDegrade(request.getHost());
					if(request.getSslMode() != SslMode.SSL_0_RTT.getValue()) {
						CountCache.putValue(request.getResolvedHost(), request.getPort());
					}
				}
				SdkLog.debug("ANet.ACallback", "[sendOnFinishCallback] " + finishEvent);
			}
			finished = true;
		}
	}
	
	/**
	 * contentLength becomes 0 here, not the initial -1. Nulling requestId makes callbacks from the
	 * old stream fail matchRequestId until start runs again.
	 */
	private void reset() {
		streamId = 0;
		contentLength = 0;
		chunkIndex = 0;
		bGzip = false;
		tmpStream = null;
		timeoutTask.cancel();
		this.setRequestId(null);
	}
	
	/**
	 * With no network, the request finishes with -10. Otherwise a degrade with code -10 is tried;
	 * if it succeeds, the request is marked finished without a finish event, and if it fails, the
	 * request finishes with -10.
	 */
	void onTimeout(String param) {
		SdkLog.debug("ANet.ACallback", "[onTimeOutException]");
		this.requestStat.markTimeout("20S");
		closeTmpStream();
		if(finished) {
			return;
		}
		if(NetworkStatusHelper.getNetworkType() == NetworkStatusHelper.NetType.NO) {
			statusCode = -10;
			finish();
		} else {
			if(dataHandler.tryDegrade(-10, request.getHost(), request.getResolvedHost(), request.getDnsInfo())) {
				finished = true;
			} else {
				statusCode = -10;
				finish();
			}
			this.requestStat.finish();
			SdkLog.info("ANet.ACallback", "请求已经完成");
		}
	}
	
	@Override
	public void spdyRequestRecvCallback(SpdySession conn, long streamId, Object requestId) {
	}
	
	/**
	 * The session is cleared under finishLock, not under this object's monitor.
	 */
	private void clearSession(){
		synchronized(finishLock){
			session = null;
		}
	}
	
	public abstract void onError(int errorCode);
	public abstract void onData(int chunkIndex, int dataLength, int contentLength, byte[] buffer);
	public abstract void onHeaders(int statuCode, Map<String, List<String>> headers);
	public abstract void onStreamError(SpdyStatusCode code);
	public abstract void onRecvEnd();
	
	/**
	 * A submit failure cancels the timer and is then handled exactly like an immediate timeout.
	 */
	public void onSubmitError() {
		this.timeoutTask.cancel();
		onTimeout("submitRequestError");
	}
	

}
