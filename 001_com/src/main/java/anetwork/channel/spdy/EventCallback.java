/*
 * Receives session-level CallbackEvents, which SpdySessionCallback forwards to each stream
 * callback implementing this interface.
 */
package anetwork.channel.spdy;

public interface EventCallback {
    void onEvent(CallbackEvent event);
}
