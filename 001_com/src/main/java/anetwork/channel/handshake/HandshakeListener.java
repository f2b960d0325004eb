/*
 * Implements the JSSE handshake-completed callback as a package-private listener that keeps the
 * HandshakeHandler passed to its constructor.
 */
package anetwork.channel.handshake;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

class HandshakeListener implements HandshakeCompletedListener{
	final HandshakeHandler handler;
	
	HandshakeListener(HandshakeHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void handshakeCompleted(HandshakeCompletedEvent evt) {
	}

}
