/*
 * Wraps one SDK event for a queue, with a handled flag and a retry counter that both start
 * cleared; two wrappers are equal when their events are equal and their handled flags match.
 */
package com.alibaba.phone.util;

import com.rallavex.mfw.sdk.PLCM_MFW_Event;

/**
 * @description SDK的通知每一个事件的结构
 */

public class CallEvent {

	private PLCM_MFW_Event event = null;

	private boolean handled = false;

	private int retryCount = 0;

	public CallEvent(PLCM_MFW_Event event) {
		super();
		this.event = event;
		this.retryCount = 0;
		this.handled = false;
	}

	public PLCM_MFW_Event getEvent() {
		return event;
	}

	public void markHandled(){
		handled = true;
	}

	public boolean isHandled() {
		return handled;
	}

	public void incrementRetry(){
		retryCount += 1;
	}

	/**
	 * True only after incrementRetry has run six times, since the count starts at 0 and must
	 * exceed 5.
	 */
	public boolean isRetryExceeded(){
		return (retryCount > 5);
	}

	/**
	 * Mixes the event's hash with the hash of handled as text, so it agrees with equals;
	 * retryCount plays no part.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		String handledString = Boolean.toString(handled);
		result = prime * result + event.hashCode();
		result = prime * result + handledString.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CallEvent other = (CallEvent) obj;
		if (!event.equals(other.event)) {
			return false;
		} else if (handled != other.handled) {
			return false;
		}
		return true;
	}
}
