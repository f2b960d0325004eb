/*
 * Provides one shared fallback public key built from a modulus and exponent fixed in the class.
 * The holder class creates the single instance on the first getInstance call and its constructor
 * fills the static publicKey, so getPublicKey returns the same ParcelableSslPublickey object on
 * every later call.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.aidl.ssl.ParcelableSslPublickey;
import anetwork.channel.util.HexUtils;
import anetwork.channel.status.AppContext;

import mtopsdk.common.util.SdkLog;

public class DefaultPublicKey {

	private final static byte[] modulusBytes = HexUtils.hexToBytes("b5367979ed47a013d3166eec69be7f8ce8e9a960f5c82aefd6f378d58ab3e70d202e5b393ab70172140ae0159a4db7618a932d01b41e48db55cc89b97e184e089951e77c72a0d26903eb4b6f0ef2f39de6ef8ae9b2cf375853589ca756554c800710d9e390d9430311fc26dec37771ec23178e0a7063746aa8ccce41f5ed09ff");
	private final static byte[] exponentBytes = {1, 0, 1};

	private static ParcelableSslPublickey publicKey = null;

	private static class InstanceHolder {
		private static DefaultPublicKey INSTANCE = new DefaultPublicKey();
	}

	private DefaultPublicKey() {
		initKey();
	}

	synchronized public static DefaultPublicKey getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static void initKey() {
		Context context = AppContext.context;
		// A missing context is only logged; the key is built from the fixed bytes either way.
		if (context == null) {
			SdkLog.info("ANet.DefaultPublicKey", "context:" + context);
		}

		publicKey = new ParcelableSslPublickey(modulusBytes, exponentBytes, 1, 0);
	}

	synchronized public ParcelableSslPublickey getPublicKey() {
		return publicKey;
	}
}
