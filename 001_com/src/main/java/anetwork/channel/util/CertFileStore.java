/*
 * Reads and writes whole files as byte arrays. Both methods report an I/O failure through their
 * return value, false or null, after logging it, and close their stream in finally.
 */
package anetwork.channel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mtopsdk.common.util.SdkLog;

/**
 * 证书文件的读写
 */
public class CertFileStore {

	/**
	 * Replaces the file's content; false for a null file or data, or when writing fails.
	 */
	public static boolean write(byte[] data, File file) {
		if (data == null || file == null) {
			return false;
		}
		OutputStream out = null;
		try {
			File parent = file.getParentFile();
			// Missing parent directories are created first. The result of mkdirs is not checked,
			// so if it fails, the FileOutputStream below raises the IOException.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// A FileOutputStream opened without append truncates the file, so no part of longer
			// old content survives.
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			SdkLog.warn("ANet.CertFileStore", "write " + file + " failed", e);
			return false;
		} finally {
			if (out != null) {
				// Close errors are ignored because the result is already decided by then.
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The file's bytes; null for a null or missing file, or when reading fails.
	 */
	public static byte[] read(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Copies in 1024-byte chunks until read returns -1. A 2500-byte file, for example,
			// takes reads of 1024, 1024 and 452 bytes.
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			SdkLog.warn("ANet.CertFileStore", "read " + file + " failed", e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
