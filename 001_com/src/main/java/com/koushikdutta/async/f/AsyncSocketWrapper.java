package com.koushikdutta.async.f;

import com.koushikdutta.async.AsyncSocket;

/**
 * Combines the AsyncSocket and DataEmitterWrapper contracts; an implementer must also supply
 * getSocket().
 */
public interface AsyncSocketWrapper extends AsyncSocket, DataEmitterWrapper {
	AsyncSocket getSocket();
}
