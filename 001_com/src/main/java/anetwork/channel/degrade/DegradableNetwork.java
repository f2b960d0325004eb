/*
 * Sends each request over SPDY or over HTTP, using the two delegates built in the constructor.
 * SPDY sends are wrapped in a DegradeListener and a FutureResult. When the SPDY layer reports a
 * redirect, onDegrade re-sends the same request over HTTP and points the FutureResult at the new
 * HTTP future. A waiting caller therefore gets the HTTP response. Each downgrade also updates
 * DegradeCache, IntListCache and HttpDnsManager, and these decide whether later requests skip
 * SPDY.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.URLUtil;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableMsgListener;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.cache.IntListCache;
import anetwork.channel.degrade.cache.DegradeCache;
import anetwork.channel.dns.HttpDnsManager;
import anetwork.channel.spdy.NetworkDelegate;
import anetwork.channel.ssl.constant.SslMode;
import anetwork.channel.http.RemoteNetworkDelegate;
import anetwork.channel.status.NetworkStatusHelper;

import java.net.URL;

import mtopsdk.common.util.SdkLog;

public class DegradableNetwork extends RemoteNetwork.Stub {
	private static final String TAG = "ANet.DegradableNetwork";
	private final static int TYPE_HTTP = 0;
	private final static int TYPE_SPDY = 1;

	/**
	 * Slot 0 holds the HTTP delegate and slot 1 holds the SPDY delegate; the TYPE_ constants index
	 * this array.
	 */
	RemoteNetwork.Stub[] delegates = new RemoteNetwork.Stub[2];
	int retries = 0;

	public DegradableNetwork(Context context) {
		delegates[TYPE_HTTP] = new RemoteNetworkDelegate(context);
		delegates[TYPE_SPDY] = new NetworkDelegate(context);
	}

	@Override
	public NetworkResponse execute(ParcelableRequest request) {
		NetworkResponse response = null;
		ParcelableFuture future = this.sendAsync(request, null);
		try {
			// Blocks with a 20000 timeout; any exception is swallowed, so the caller gets null
			// instead of an error.
			response = future.getResponse(20000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public ParcelableFuture sendAsync(ParcelableRequest request, ParcelableNetworkListener listener) {
		SdkLog.info(TAG, "[asyncSend]1.4.6.5");
		ParcelableFuture future = null;
		
		// The request counts as SSL only when its SSL callback reports 0-RTT mode; a failure
		// reading the mode leaves it non-SSL.
		boolean isSsl = false;
		if (request.getParcelableSslCallback() != null) {
			try {
				if (SslMode.SSL_0_RTT.getValue() == request.getParcelableSslCallback().getMode()) {
					isSsl = true;
				}
			} catch (Throwable e) {
				SdkLog.warn(TAG, "getParcelableSslCallback failed:", e);
			}
		}
		
		// Checks run in order: a recorded downgrade or missing SPDY support sends over HTTP, a
		// proxy also forces HTTP, and only otherwise is SPDY tried.
		if (DegradeCache.shouldDegrade(request.getUrl(), isSsl)) {
			SdkLog.info(TAG, "SPDY to HTTP");
			future = sendHttp(request, listener);
		} else if (NetworkStatusHelper.isProxyAvailable()) { // 当前使用proxy网络
			SdkLog.info(TAG, "当前网络存在Proxy, 直接走HTTP");
			future = sendHttp(request, listener);
		} else {
			future = sendSpdy(request, listener, isSsl);
		}
		return future;
	}

	private ParcelableFuture sendHttp(ParcelableRequest request, ParcelableNetworkListener listener) {
		SdkLog.info(TAG, "NetworkType=HTTP");
		ParcelableFuture future = null;
		
		try {
			future = getHttpNetwork().sendAsync(request, listener);
		}catch(Throwable e){
			SdkLog.warn(TAG, "http asyncSend failed:", e);
		}		
		return future;
	}

	private FutureResult sendSpdy(ParcelableRequest request, final ParcelableNetworkListener listener, boolean isSsl) {
		if (SdkLog.isEnabled()) {
			SdkLog.info(TAG, "NetworkType=SPDY; isSsl=" + isSsl);
		}
		ParcelableFuture future = null;

		// The FutureResult is created first so the DegradeListener holds it and can swap in the
		// HTTP future if a downgrade happens.
		FutureResult futureResult = new FutureResult(null);
		DegradeListener degradedListener = new DegradeListener(this, listener, request, futureResult);
		
		try {
			future = getSpdyNetwork().sendAsync(request, degradedListener);
		}catch(Throwable e){
			SdkLog.warn(TAG, "spdy asyncSend failed:", e);
		}
		// If the SPDY send threw, the delegate stays null and the FutureResult's getResponse
		// returns null.
		futureResult.setDelegate(future);


		return futureResult;
	}

	/**
	 * Always returns true, which tells the SPDY layer the redirect was taken over by the HTTP
	 * retry.
	 */
	final boolean onDegrade(int spdyECode, String oldHost, String newHost, int port, ParcelableRequest request, final ParcelableNetworkListener listener, FutureResult futureResult) {


		new SdkLog(TAG).append("执行降级逻辑，errorCode=").append(spdyECode).append(", ip=").append(newHost)
		.append(", port=").append(port).append(", url=").append(request.getUrl()).flushInfo();

		URL url = request.getUrl();
		boolean isReqSsl = URLUtil.isHttpsUrl(url.toString());

		degradeToHttp(request, listener, futureResult, oldHost, newHost,
				port, isReqSsl, spdyECode);

		// The SPDY error code is recorded against the original host.
		IntListCache.addValue(oldHost, spdyECode);
		// Once the host's downgrade count reaches the threshold, the original host is mapped to
		// the new host through HttpDnsManager.
		if (DegradeCache.hasDegradeRecord(url)) {
			HttpDnsManager.setHostIp(oldHost, newHost);
		}

		return true;
	}

	private void degradeToHttp(ParcelableRequest request,
			ParcelableNetworkListener listener, FutureResult futureResult,
			String host, String defaultIp, int port, boolean isReqSsl,
			int errorCode) {
		SdkLog.info(TAG, "SPDY降级到HTTP请求");
		boolean bPermanent = false;
		
		// Error codes -2030 and -2031 make the downgrade permanent: the host is counted and all
		// later requests go to HTTP through degradeAll.
		if(-2030 == errorCode
				|| -2031 == errorCode){
			bPermanent = true;
		}
		
		if(bPermanent){
			SdkLog.info(TAG, "SPDY直接降级，不允许恢复");
			DegradeCache.saveDegrade(host);
			DegradeCache.setDegradeAll(true);
		}
		
		// retry spdy-http
		request.setDegraded(true);
		// A permanent downgrade hands the caller's listener straight to HTTP. Otherwise
		// HttpFallbackListener adds to the host's downgrade count when the HTTP retry succeeds.
		ParcelableFuture future = sendHttp(request, bPermanent ? listener : new HttpFallbackListener(this, listener, host));
		// Sets the refreshed flag so a caller already blocked in getResponse waits again on the
		// HTTP future.
		futureResult.refreshDelegate(future);
	}

	private RemoteNetwork.Stub getHttpNetwork() {
		return delegates[TYPE_HTTP];
	}

	private RemoteNetwork.Stub getSpdyNetwork() {
		return delegates[TYPE_SPDY];
	}

	/**
	 * Raw sends and message listener registration always go to the SPDY delegate and are never
	 * downgraded.
	 */
	@Override
	public void sendRequest(ParcelableRequest request) throws RemoteException {
		getSpdyNetwork().sendRequest(request);
		
	}
	
	@Override
	public void registerListener(ParcelableMsgListener listener, String host) throws RemoteException {
		getSpdyNetwork().registerListener(listener, host);
		
	}
	
	@Override
	public void unregisterListener(ParcelableMsgListener listener) throws RemoteException {
		getSpdyNetwork().unregisterListener(listener);
		
	}

}
