package anetwork.channel.aidl.adapter;

import anetwork.channel.aidl.ssl.ParcelableSslCallback;
import anetwork.channel.aidl.ssl.ParcelableSslPublickey;
import anetwork.channel.ssl.SslCallback;

/**
 * ParcelableSslCallback over a Request's SslCallback, so that the network side can ask it for
 * the ssl mode, hand it certificates and get its public key.
 */
public class ParcelableSslCallbackWrapper extends ParcelableSslCallback.Stub {

	private final SslCallback callback;

	public ParcelableSslCallbackWrapper(SslCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getMode() {
		return callback.getVersion();
	}

	@Override
	public int putCertificate(byte[] certs, int seqnum) {
		return callback.putCertificate(certs, seqnum);
	}

	@Override
	public ParcelableSslPublickey getPublicKey() {
		return callback.getPublicKey();
	}
}
