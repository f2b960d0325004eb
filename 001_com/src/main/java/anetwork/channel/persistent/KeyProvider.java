/*
 * Declares one method, getKey(), which returns a String key.
 */
package anetwork.channel.persistent;

public interface KeyProvider {

    String getKey();
}
