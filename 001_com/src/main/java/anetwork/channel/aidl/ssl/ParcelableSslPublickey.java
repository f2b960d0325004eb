/*
 * Parcelable holder for a public key: two byte arrays plus two ints. writeToParcel and CREATOR
 * must handle the four fields in the same order (modulus, exponent, seqnum, error), because a
 * Parcel has no field names. A changed order on one side would read garbage on the other.
 */
package anetwork.channel.aidl.ssl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Public key of the 0-RTT handshake as it crosses the binder: modulus and exponent bytes, the
 * certificate's seqnum and an error code (0 when none).
 */
public class ParcelableSslPublickey implements Parcelable {

	public byte[] modulus;
	public byte[] exponent;
	public int seqnum;
	public int error;

	public ParcelableSslPublickey(byte[] modulus, byte[] exponent, int seqnum, int error) {
		this.modulus = modulus;
		this.exponent = exponent;
		this.seqnum = seqnum;
		this.error = error;
	}

	@Override
	public int describeContents() {
		// No file descriptors inside, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null arrays are allowed here; createByteArray reads them back as null.
		dest.writeByteArray(modulus);
		dest.writeByteArray(exponent);
		dest.writeInt(seqnum);
		dest.writeInt(error);
	}

	public static final Parcelable.Creator<ParcelableSslPublickey> CREATOR = new Parcelable.Creator<ParcelableSslPublickey>() {

		@Override
		public ParcelableSslPublickey createFromParcel(Parcel source) {
			byte[] modulus = source.createByteArray();
			byte[] exponent = source.createByteArray();
			int seqnum = source.readInt();
			int error = source.readInt();
			return new ParcelableSslPublickey(modulus, exponent, seqnum, error);
		}

		@Override
		public ParcelableSslPublickey[] newArray(int size) {
			return new ParcelableSslPublickey[size];
		}
	};

	@Override
	public String toString() {
		// Prints only the array lengths, not the key bytes; a null array shows as 0.
		return "ParcelableSslPublickey [modulus=" + (modulus == null ? 0 : modulus.length) + " bytes, exponent="
				+ (exponent == null ? 0 : exponent.length) + " bytes, seqnum=" + seqnum + ", error=" + error + "]";
	}
}
