/*
 * Names the HTTP and SPDY protocols, each holding a version number.
 */
package anetwork.channel.request;

public enum ProtocolType {
    HTTP(1), SPDY(2);
    private int version;
    private ProtocolType(int version) {
        this.version = version;
    }
}
