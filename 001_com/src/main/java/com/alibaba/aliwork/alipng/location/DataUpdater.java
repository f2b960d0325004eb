/*
 * Downloads and checks BLE location fingerprint data for BleLocationManager. fetchBuildInfo asks
 * the server for the newest version and link, getLocalVersion reads the version stored in the
 * local file, and update downloads a zip into the data dir through HttpFileRetriever, which
 * reports to DownloadListener. The busy flag lets one download run at a time. DownloadListener
 * reads notifier at callback time, so replacing it redirects the running download's reports.
 */
package com.alibaba.aliwork.alipng.location;

import android.content.Context;

import com.alibaba.work.android.activity.XyjApplication;
import com.taobao.mteam.blelocater.UpdateDataNotifier;
import com.taobao.mteam.localoc.connector.HttpFileRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.api.MtopBuilder;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;

import org.json.JSONObject;

public class DataUpdater {

	/**
	 * Volatile so that a notifier set by update is seen by DownloadListener callbacks.
	 */
	volatile UpdateDataNotifier notifier;
	Context context;
	
	public DataUpdater(Context context) {
		this.context = context;
	}

	/**
	 * True while a download runs; update takes it with compareAndSet, and DownloadListener clears
	 * it after reporting.
	 */
	AtomicBoolean busy = new AtomicBoolean(false);
	
	/**
	 * Server answer: newest data version, its download link and its size.
	 */
	public static class BuildInfo {
		int version;
		String dataLink;
		int size;
	}
	
	public BuildInfo fetchBuildInfo(String build) {
		// build() returns the response directly, so this call blocks; UpdateCheckRunnable runs it
		// on the manager's worker thread.
		MtopRequest request = new MtopRequest();
		request.setApiName("mtop.ble.location.build.get");
		request.setVersion("2.0");
		request.setData("{\"build\":\"" + build + "\"}");
		MtopResponse response = MtopBuilder.newBuilder(context).setRequestData(request, XyjApplication.userAgentName).build();
		// Returns null unless the response passes isApiSuccess() and carries a parseable JSON object; missing
		// module fields stay 0 or null.
		if (response.isApiSuccess()) {
			JSONObject object = response.getDataJsonObject();
			if(null != object){
				try {
					BuildInfo info = new BuildInfo();
                    JSONObject module = object.getJSONObject("module");
					if (module.has("version")) {
						info.version = module.getInt("version");
					}
					if (module.has("dataLink")) {
						info.dataLink = module.getString("dataLink");
					}
					if (module.has("size")) {
						info.size = module.getInt("size");
					}
					return info;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns -1 when there is no data dir or the file cannot be opened, so any server version
	 * from 0 up counts as newer.
	 */
	public int getLocalVersion(String fName){
		String dataPath = getFilePath(context, fName);
		if (null != dataPath) {
			try {
				return readVersion(new FileInputStream(dataPath));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return -1;
	}
	
	protected int readVersion(InputStream is) {
		int version = 0;
		try {
			// skip head info
			is.skip(8);
			// Bytes 8 to 11 hold the version little-endian: bytes 02 01 00 00 give 0x0102, which
			// is 258.
			for (int i = 0; i < 4; i++) {
				version = version | (is.read() << (8 * i));
			}
			return version;
		} catch (IOException e) {
			
		} finally {
			// The stream is closed here in every case, so callers hand over ownership of it.
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return -1;
	}

	/**
	 * Prefers the app's external files dir and falls back to internal storage; returns that dir
	 * plus /localdatafile/ with a trailing slash, or null when neither exists.
	 */
	public static String getDataDir(Context context) {
		File f = context.getExternalFilesDir(null);
		if (f == null) {
			f = context.getFilesDir();
		}
		if (f != null) {
			String dataDir = f.getAbsolutePath();
			dataDir = dataDir + "/localdatafile" + "/";
			return dataDir;
		} else {
			return null;
		}
	}
	
	 public static String getFilePath(Context context, String fName) {
		 String dataDir = getDataDir(context);
		 if (null != dataDir) {
			 // For fName b1 this gives the files dir plus /localdatafile/b1.convert.
			 return dataDir + fName + ".convert";
		 }else {
			 return null;
		 }
	 }
	
	public void update(Context context, String url, UpdateDataNotifier notifier) {
		// Only the caller that flips busy from false to true starts a download.
		if (!busy.compareAndSet(false, true)) {
			// a download is already running; it reports to the new notifier
			this.notifier = notifier;
		} else {
			this.notifier = notifier;
			String dataDir = getDataDir(context);
			// Each early exit reports failure and clears busy itself, because no DownloadListener
			// will be called.
			if (dataDir == null) {
				if (this.notifier != null) {
					this.notifier.onFinished(false);
				}
				busy.set(false);
			} else {
				File f = new File(dataDir);
				f.mkdirs();
				// The zip is saved as fingerprint in the data dir and extracted there by
				// DownloadListener.
				String dataPath = dataDir + "/fingerprint";
				if (url != null) {
					HttpFileRetriever retriever = new HttpFileRetriever();
					retriever.retrieveFile(url, new File(dataPath), new DownloadListener(this));
				} else {
					if (this.notifier != null) {
						this.notifier.onFinished(false);
					}
					busy.set(false);
				}
			}
		} 
	}
	
	/**
	 * Deletes the path if it is a file; if it is a directory, deletes each entry directly inside
	 * it.
	 */
	final void deleteRecursively(String fileFullPath) {
		if (null != fileFullPath) {
			File file = new File(fileFullPath);
			if (file.isFile()) {
				file.delete();
			}
			if (file.exists()) {
				File[] f = file.listFiles();
				for (File ff : f) {
					if (null != ff) {
						ff.delete();
					}
				}
			}
		}
	}
	
	public boolean isZipFile(String fileFullPath) {
		boolean ret = false;
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(fileFullPath);
			// The first four bytes must be P, K, 3, 4, the local file header signature that starts
			// a ZIP archive; any read error counts as not a zip.
			char chars[] = new char[4]; 
			chars[0] = (char)inStream.read();
			chars[1] = (char)inStream.read();
			chars[2] = (char)inStream.read();
			chars[3] = (char)inStream.read();
			if (Integer.valueOf(chars[0]).intValue() == (int)'P'
					&& Integer.valueOf(chars[1]).intValue() == (int)'K'
					&& Integer.valueOf(chars[2]).intValue() == 3
					&& Integer.valueOf(chars[3]).intValue() == 4) {
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
}
