package mtopsdk.mtop.event;

import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.env.SwitchConfig;

/**
 * API限流: an api the gateway answered with a flow-limit code is locked for the api lock
 * interval (seconds, SwitchConfig) and answered locally until then.
 */
public class FlowLimiter {

	private static final ConcurrentHashMap<String, Long> lockedUntil = new ConcurrentHashMap<String, Long>();

	public static boolean isFlowLimited(String apiKey, String appKey) {
		if (apiKey == null) {
			return false;
		}
		Long until = lockedUntil.get(apiKey);
		if (until == null) {
			return false;
		}
		if (System.currentTimeMillis() >= until) {
			lockedUntil.remove(apiKey);
			return false;
		}
		return true;
	}

	public static void lock(String apiKey) {
		if (apiKey != null) {
			lockedUntil.put(apiKey, System.currentTimeMillis() + SwitchConfig.getInstance().getApiLockInterval() * 1000);
		}
	}
}
