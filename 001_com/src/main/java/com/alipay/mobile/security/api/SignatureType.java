/*
 * Two signature modes, each with a fixed integer index returned by getIndex.
 */
package com.alipay.mobile.security.api;

public enum SignatureType {

	SAMPLE(0), IDENTIFY(1);

	private int index;

	private SignatureType(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
