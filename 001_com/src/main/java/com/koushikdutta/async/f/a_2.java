package com.koushikdutta.async.f;

import com.koushikdutta.async.AsyncSocket;

/**
 * Combines the AsyncSocket and b contracts; an implementer must also supply c().
 */
public interface a_2 extends AsyncSocket, b {
	AsyncSocket c();
}
