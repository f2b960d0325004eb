/*
 * Represents a request that ends at once because no network is available. The constructor reports
 * the finish right away. Every accessor then returns the same NetworkResponse, constructed with
 * -1, without waiting. The future is never cancellable and always reports itself as done.
 */
package anetwork.channel.spdy;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.monitor.CallbackHandler;
import anetwork.channel.monitor.RequestStatHelper;
import anetwork.channel.monitor.RequestStatistic;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class NoNetworkFuture implements Future {

	NetworkResponse response = null;

	@Override
	public Object get(){
		return getResult();
	}

	@Override
	public Object get(long timeout, TimeUnit unit){
		return awaitResult(timeout, unit);
	}

	/**
	 * The finish event carrying statusCode is dispatched from the constructor. Without a
	 * callbackHandler nothing is dispatched; without a requestHelper the statistic is null and no
	 * error code is set.
	 */
	public NoNetworkFuture(int statusCode, CallbackHandler callbackHandler, RequestStatHelper requestHelper) {
		response = new NetworkResponse(-1);

		RequestStatistic requestStat = null;
		if (callbackHandler != null) {
			if (requestHelper != null) {
				requestHelper.setErrorCode("NO_NET");
				requestStat = requestHelper.getStatistics();
			}
			callbackHandler.dispatchFinish(new DefaultFinishEvent(statusCode, requestStat));
		}
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isDone() {
		return true;
	}

	public Response getResult() {
		return response;
	}

	public Response awaitResult(long timeout, TimeUnit unit) {
		return response;
	}
}
