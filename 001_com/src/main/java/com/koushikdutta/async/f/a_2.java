package com.koushikdutta.async.f;

import com.koushikdutta.async.ac;

/**
 * Combines the ac and b contracts; an implementer must also supply c().
 */
public interface a_2 extends ac, b {
	ac c();
}
