package com.koushikdutta.async;

/**
 * A connection that both emits the data it receives and takes data to send.
 */
public interface AsyncSocket extends DataEmitter {

	/** Queues bytes to send; the socket sends them in order. */
	void write(byte[] data);

	boolean isOpen();
}
