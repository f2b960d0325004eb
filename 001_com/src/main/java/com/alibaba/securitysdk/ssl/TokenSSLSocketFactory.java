/*
 * Plugs the shared SDKSSLContextHandler context into Apache HttpClient as a LayeredSocketFactory,
 * so its connections use that context's trust managers and client key. Both plain and layered
 * sockets are taken from getSSLContext() at call time, so a context rebuilt by recreateSSLContext
 * is used for the next socket. Any two instances compare equal and hash alike, so HttpClient
 * treats them as the same factory.
 */
package com.alibaba.securitysdk.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TokenSSLSocketFactory implements LayeredSocketFactory {
	public Socket connectSocket( Socket sock, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params
			) throws IOException {

		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in is cast to SSLSocket; when none is given, a new unconnected one comes
		// from the shared context.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

		// Binding happens only when a local address or a positive port is given; a negative port
		// becomes 0 so the system picks one.
		if ((localAddress != null) || (localPort > 0)) {
			// we need to bind explicitly
			if (localPort < 0)
				localPort = 0; // indicates "any"

			InetSocketAddress isa = 
					new InetSocketAddress(localAddress, localPort);
			sslsock.bind(isa);
		}

		// A connect timeout of 0 blocks with no limit; the read timeout is set after connecting
		// and applies to later reads.
		sslsock.connect(remoteAddress, connTimeout);
		sslsock.setSoTimeout(soTimeout);
		return sslsock;
	}

	public Socket createSocket() throws IOException {
		return SDKSSLContextHandler
				.getSSLContext().getSocketFactory().createSocket();
	}

	public boolean isSecure(Socket socket) {
		return true;
	}

	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return SDKSSLContextHandler
				.getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	public boolean equals(Object obj) {
		return ((obj != null) && obj.getClass().equals(TokenSSLSocketFactory.class));
	}

	public int hashCode() {
		return TokenSSLSocketFactory.class.hashCode();
	}
}
