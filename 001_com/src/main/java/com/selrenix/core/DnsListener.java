package com.selrenix.core;

/**
 * Hears the outcome of each HTTP DNS request, through DnsListenerRegistry.
 */
public interface DnsListener {

	void onEvent(DnsEvent evt);
}
