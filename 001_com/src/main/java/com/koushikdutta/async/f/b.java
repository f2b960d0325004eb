package com.koushikdutta.async.f;

import com.koushikdutta.async.ah;

/**
 * Adds nothing to ah; a_2 extends it alongside ac.
 */
public interface b extends ah {
}
