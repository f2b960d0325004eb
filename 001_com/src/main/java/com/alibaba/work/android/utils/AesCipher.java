/*
 * AES helpers. generateKey makes a random 128-bit key, and the encrypt/decrypt pairs turn text
 * into encoded ciphertext and back with those key bytes. The public encrypt and encryptUtf8 both
 * reach encryptWithCharset with UTF-8, which turns text into bytes, runs a Cipher created fresh on
 * each call, and encodes the result with ByteCodec. Decryption runs the same steps in reverse.
 * Both directions pass null through as null and the empty string through as empty, without
 * touching the cipher.
 */
package com.alibaba.work.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import com.alibaba.work.android.codec.ByteCodec;

import org.apache.commons.lang.StringUtils;

/**
 * AES对称加密
 */
public class AesCipher {

	
	/**
	 * Returns the encoded bytes of a new 128-bit key, which is 16 bytes, or null if any step
	 * throws. A null key later fails in the SecretKeySpec constructor.
	 */
	public static byte[] generateKey() {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom secureRandom = new SecureRandom();
			kgen.init(128,secureRandom);
			SecretKey skey = kgen.generateKey(); // 生成密钥
			byte[] sk = skey.getEncoded(); // 生成AES密钥
			return sk;
		} catch (Exception e) {
			return null;
		}
	}
	

	/**
	 * Delegates straight to decryptUtf8, so the plaintext is always decoded as UTF-8.
	 */
	public static String decrypt(byte[] sk, String hash)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return decryptUtf8(sk, hash);
	}

	/**
	 * Delegates straight to encryptUtf8, so the plaintext is always encoded as UTF-8.
	 */
	public static String encrypt(byte[] sk, String hash)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return encryptUtf8(sk, hash);
	}

	public static String decryptUtf8(byte[] sk, String hash)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return decryptWithCharset(sk, hash, "UTF-8");
	}

	private static String decryptWithCharset(byte[] sk, String hash,
			String charsetName) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Null and empty input return before any decoding, so they never reach ByteCodec or the
		// cipher.
		if (hash == null) {
			return null;
		}
		if ("".equals(hash)) {
			return "";
		}

		// The ciphertext arrives as text. It is decoded with the same ByteCodec that
		// encryptWithCharset uses to encode it.
		byte[] realHash = ByteCodec.decode(hash);

		// AES needs a 16-, 24- or 32-byte key, otherwise cipher.init throws InvalidKeyException.
		SecretKeySpec skeySpec = new SecretKeySpec(sk, "AES"); // 转换为AES专用密钥
		// The bare "AES" transformation uses the provider's default mode and padding.
		// encryptWithCharset uses the same string, so both sides agree.
		Cipher cipher = Cipher.getInstance("AES"); // 创建密码器
		cipher.init(Cipher.DECRYPT_MODE, skeySpec); // 初始化
		// A wrong key or altered ciphertext usually fails here with BadPaddingException. A length
		// that is not a whole number of blocks fails with IllegalBlockSizeException.
		byte[] original = cipher.doFinal(realHash);

		String originalString = null;
		// A blank charset falls back to the platform default. The public callers here always pass
		// UTF-8.
		if (StringUtils.isBlank(charsetName)) {
			originalString = new String(original);
		} else {
			originalString = new String(original, charsetName);
		}
		return originalString;
	}

	public static String encryptUtf8(byte[] sk, String str)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return encryptWithCharset(sk, str, "UTF-8");
	}

	private static String encryptWithCharset(byte[] sk, String str,
			String charsetName) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Mirrors decryptWithCharset: null gives null and empty gives empty, so the empty string
		// round-trips without encryption.
		if (str == null) {
			return null;
		}
		if ("".equals(str)) {
			return "";
		}

		byte[] sourceByte = null;
		if (StringUtils.isBlank(charsetName)) {
			sourceByte = str.getBytes();
		} else {
			sourceByte = str.getBytes(charsetName);
		}

		SecretKeySpec skeySpec = new SecretKeySpec(sk, "AES"); // 转换为AES专用密钥
		Cipher cipher = Cipher.getInstance("AES"); // 创建密码器
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec); // 初始化
		// Under the usual default PKCS5 padding, the 5 UTF-8 bytes of "hello" become one 16-byte
		// block, and exactly 16 bytes of input become 32.
		byte[] encrypted1 = cipher.doFinal(sourceByte);

		return ByteCodec.encode(encrypted1);
	}

}
