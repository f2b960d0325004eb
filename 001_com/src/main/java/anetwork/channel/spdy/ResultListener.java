/*
 * Extends NetworkListener without adding members of its own.
 */
package anetwork.channel.spdy;

import anetwork.channel.NetworkListener;

public interface ResultListener  extends NetworkListener {

}
