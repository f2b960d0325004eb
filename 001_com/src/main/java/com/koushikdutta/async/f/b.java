package com.koushikdutta.async.f;

import com.koushikdutta.async.DataEmitter;

/**
 * Adds nothing to DataEmitter; a_2 extends it alongside AsyncSocket.
 */
public interface b extends DataEmitter {
}
