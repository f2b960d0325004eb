package anetwork.channel.util;

/**
 * Where a retried request goes: retryHost, when set, is written back to the request.
 */
public class RetryPolicy {

	public String retryHost;

	public RetryPolicy(String retryHost) {
		this.retryHost = retryHost;
	}
}
