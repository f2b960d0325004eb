/*
 * Reads asset text, writes byte arrays to files and deletes file trees, turning null input or I/O
 * failure into a null or false result instead of an exception. Streams are closed in finally
 * blocks, so a failed read or write still releases them.
 */
package com.taobao.aliglmap.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 地图库的文件读写：读取assets中的文本、写入字节数据、删除文件。
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	/**
	 * 以UTF-8读取assets下的文件全文；文件不存在或读取失败时返回null。
	 */
	public static String readFileAssetStr(String fileName, Context context) {
		if (fileName == null || context == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Chunks of up to 4096 bytes are appended until read returns -1, so an asset of any
			// size is read whole.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			MapLibLog.Loge(TAG, "readFileAssetStr " + fileName + " failed: " + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把data写入target(覆盖)，需要时创建上级目录；成功返回true。
	 */
	public static boolean copyFile(byte[] data, File target) {
		if (data == null || target == null) {
			return false;
		}
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			// The mkdirs result is not checked; if the directory still cannot be made, opening the
			// stream below throws and the method returns false.
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// Opening without append truncates an existing target, so its old content is replaced.
			out = new FileOutputStream(target);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			MapLibLog.Loge(TAG, "copyFile " + target + " failed: " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件；是目录时连同其中的内容一起删除。路径为空或不存在时返回false。
	 */
	public static boolean deleteFile(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		return deleteFile(new File(path));
	}

	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			// Children go first because File.delete fails on a non-empty directory; a null listing
			// is skipped, and a child that fails to delete makes the final delete return false.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}
}
