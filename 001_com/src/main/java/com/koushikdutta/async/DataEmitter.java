package com.koushikdutta.async;

/**
 * A source of data on a connection. It is paused and resumed by its reader, and ends when closed.
 */
public interface DataEmitter {

	void pause();

	void resume();

	boolean isPaused();

	void close();
}
