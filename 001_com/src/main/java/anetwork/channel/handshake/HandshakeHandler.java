package anetwork.channel.handshake;

/**
 * Owner of the HandshakeListener that TLS sockets report completed handshakes to.
 */
public class HandshakeHandler {
}
