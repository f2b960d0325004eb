/*
 * Supplies identifiers for this device. getDeviceId and getSubscriberId ask the telephony system
 * service for a value and ignore any exception it throws. When that value is null or empty, they
 * fall back to generateUniqueId. The generator packs four 32-bit values into 16 bytes and passes
 * them to HexBin2.encode: seconds since the epoch, the low bits of nanoTime, and two random ints.
 */
package org.garnevio.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.garnevio.common.codec.binary.hex.HexBin2;

import java.util.Random;

public class DeviceIdUtils {
	
	/**
	 *	生成唯一的ID
	 */
	public static final String generateUniqueId() 
	{
		// The cast keeps only 32 bits of the seconds count, which is enough for current epoch
		// seconds.
		int systemTime = (int)(System.currentTimeMillis() / 1000);
		// Casting drops the high half of nanoTime and keeps its low 32 bits.
		int nanoTime = (int)(System.nanoTime());
		int randomId1 = new Random().nextInt();
		int randomId2 = new Random().nextInt();
		byte[] timeBytes = ByteUtils.toBytes(systemTime);
		byte[] nanoBytes = ByteUtils.toBytes(nanoTime);
		byte[] radomId1Bytes = ByteUtils.toBytes(randomId1);
		byte[] radomId2Bytes = ByteUtils.toBytes(randomId2);
		// Byte order is time, nano, random1, random2; each source supplies its first four bytes.
		byte[] uidBytes = new byte[]{
				timeBytes[0],timeBytes[1],timeBytes[2],timeBytes[3],
				nanoBytes[0],nanoBytes[1],nanoBytes[2],nanoBytes[3],
				radomId1Bytes[0],radomId1Bytes[1],radomId1Bytes[2],radomId1Bytes[3],
				radomId2Bytes[0],radomId2Bytes[1],radomId2Bytes[2],radomId2Bytes[3],
		};
		return HexBin2.encode(uidBytes);
	}
	
	/**
	 * 获取设备唯一id
	 */
	public static String getDeviceId(Context context) 
	{
		String ret = null;
		if(context != null) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if(tm != null) {
					ret = tm.getDeviceId();
				}
			}catch(Exception e){}
		}
		// Covers a null context, a missing service, an exception or an empty id, so callers always
		// get a generated value instead.
		if(StringUtils2.isEmpty(ret)) 
		{
			ret = generateUniqueId();
		}
		return ret;
    }
	
	public static String getSubscriberId(Context context) 
	{
		String ret = null;
		if(null!=context){
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if(tm != null) {
					ret = tm.getSubscriberId();
				}
			}catch(Exception e){}
		}
		// Same fallback rule as getDeviceId.
		if(StringUtils2.isEmpty(ret)){
			ret = generateUniqueId();
		}
		return ret;
    }
	
	
}
