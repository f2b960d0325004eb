package com.koushikdutta.async.f;

import com.koushikdutta.async.DataEmitter;

/**
 * Adds nothing to DataEmitter; AsyncSocketWrapper extends it alongside AsyncSocket.
 */
public interface DataEmitterWrapper extends DataEmitter {
}
