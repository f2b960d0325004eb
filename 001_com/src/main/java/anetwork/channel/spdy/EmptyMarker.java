/*
 * Declares no methods or constants, so implementing it adds only the type itself.
 */
package anetwork.channel.spdy;

public interface EmptyMarker {

}
