/*
 * Extracts a zip archive, read from a file path or from a stream the caller has opened, into a
 * target directory, and returns true only when every entry was read through without an
 * IOException. Both unZip overloads add a trailing slash to the directory, join it with each entry
 * name, and pass the result to resolveEntryFile, which compares canonical paths and throws when an
 * entry would land outside the directory. Directory entries are created with mkdirs. File entries
 * get their parent folders created and are copied in 4096-byte chunks. Any IOException is printed
 * and stops the loop, and files already written stay in place.
 */
package com.taobao.aliglmap.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataUnzip {
	
	public static boolean unZip(String zipFilePath, String unzipFileDir) {
		boolean isSuccess = false;
		// The slash lets the plain string join below form a child path, so for "out" and entry
		// "a/b.txt" it gives "out/a/b.txt".
		if (!unzipFileDir.endsWith("/")) {
			unzipFileDir += "/";
		}
		ZipInputStream inputStream = null;
		FileOutputStream outputStream = null;
		byte[] data = new byte[4096];
		int length = 0;
		String fileName = null;
		try {
			inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
			while (true) {
				ZipEntry entry = inputStream.getNextEntry();
				// A null entry means the archive is finished; returning here still runs the
				// finally block, which closes the streams.
				if (entry == null) {
					isSuccess = true;
					return isSuccess;
				}
				fileName = unzipFileDir + entry.getName();
				// The check runs before anything is created, so an entry such as "../x" that
				// resolves outside the directory throws and ends the whole extraction with false.
				File outputFile = resolveEntryFile(unzipFileDir, fileName, entry.getName());
				if (entry.isDirectory()) {
					outputFile.mkdirs();
					inputStream.closeEntry();
					continue;
				}
				File parentDir = outputFile.getParentFile();
				// File entries may arrive before any entry for their folder, so parent folders are
				// created on demand.
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
				outputStream = new FileOutputStream(outputFile);
				// read returns -1 at the end of the current entry rather than the end of the
				// archive, so this copies exactly one file.
				while ((length = inputStream.read(data)) > 0) {
					outputStream.write(data, 0, length);
				}
				// Closing here flushes each file before the next one is opened; the finally block
				// handles a stream left open when a read or write throws.
				outputStream.close();
				inputStream.closeEntry();
			}
		} catch (IOException e) {
			// Failure shows up only as the printed trace and the false return.
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
		}
		return isSuccess;
	}
	
	/**
	 * 解压zip压缩文件流到指定目录
	 * @param inputStream 压缩文件流
	 * @param targetDirPath  解压缩目录
	 * @return 是否解压成功
	 */
	public static boolean unZip(InputStream inputStream, String targetDirPath) {
		// Follows the same steps as the path overload; closing the wrapping ZipInputStream in
		// finally also closes the caller's stream.
		boolean isSuccess = false;
		if (!targetDirPath.endsWith("/")) {
			targetDirPath += "/";
		}
		ZipInputStream zipInputStream = null;
		FileOutputStream outputStream = null;
		byte[] data = new byte[4096];
		int length = 0;
		String fileName = null;
		try {
			zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
			while (true) {
				ZipEntry entry = zipInputStream.getNextEntry();
				if (entry == null) {
					isSuccess = true;
					return isSuccess;
				}
				fileName = targetDirPath + entry.getName();
				File outputFile = resolveEntryFile(targetDirPath, fileName, entry.getName());
				if (!entry.isDirectory()) {
					File parentDir = outputFile.getParentFile();
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}
					outputStream = new FileOutputStream(outputFile);
					while (true) {
						length = zipInputStream.read(data);
						// A return of 0 or -1 ends the copy of the current entry.
						if (length <= 0) {
							outputStream.close();
							break;
						}
						outputStream.write(data, 0, length);
					}
				} else {
					outputFile.mkdirs();
				}
				zipInputStream.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zipInputStream != null) {
				try {
					zipInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Both paths go through getCanonicalPath, which removes "." and ".." segments. The target is
	 * accepted only if it equals the base or starts with the base plus a separator. The separator
	 * stops a sibling such as "/data/out2" from matching the base "/data/out". The non-canonical
	 * filePath is what is returned.
	 */
	private static File resolveEntryFile(String baseDir, String filePath, String entryName) throws IOException {
		String basePath = new File(baseDir).getCanonicalPath();
		File outputFile = new File(filePath);
		String targetPath = outputFile.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside the target directory: " + entryName);
		}
		return outputFile;
	}
}
