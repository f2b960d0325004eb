/*
 * Stand-in for the SPDY transport library (org.android.spdy).
 * Priority of a stream; plain HTTP has none, so it is only carried along.
 */
package org.android.spdy;

public enum RequestPriority {
    DEFAULT_PRIORITY
}
