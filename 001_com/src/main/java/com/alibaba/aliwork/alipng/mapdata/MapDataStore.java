/*
 * Manages indoor map data for one map id. It builds signed download URLs, fetches JSON or bin data
 * asynchronously, and caches it under a mapdata directory. load() creates the directory and hands
 * the download to CacheSaver, which calls writeFile. readCache reads the cached file and falls
 * back to the app assets when the file is missing or empty. Cache reads and writes lock on the
 * interned mapId, so separate instances for the same id take turns on file access.
 */
package com.alibaba.aliwork.alipng.mapdata;

import android.content.Context;

import com.alibaba.aliwork.alipng.callback.HttpUtil;
import com.taobao.aliglmap.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MapDataStore {

	private Context context;
	private String mapId;
	private String dataDir;
	/** cache下载限制大小 10k */
	private final int sizeLimit = 10000;

	/**
	 * Package-visible so CacheSaver can pass them to deleteFiles after a failed write.
	 */
	String jsonPath;
	String binPath;

	private MapDataStore(Context context, String mapId) {
		this.context = context;
		this.mapId = mapId;
		// Prefers app-specific external storage and falls back to internal storage. If both are
		// null, dataDir becomes the absolute path /mapdata.
		File filesDir = context.getExternalFilesDir(null);
		if (filesDir == null) {
			filesDir = context.getFilesDir();
		}
		String externalPath = "";
		if (filesDir != null) {
			externalPath = filesDir.getAbsolutePath();
		}
		dataDir = externalPath + "/mapdata";
		jsonPath = dataDir + "/" + mapId + "-json";// 文件名字不是dat的文件
		binPath = dataDir + "/" + mapId + "-bin";// 文件名字不是dat的文件
	}

	public static synchronized MapDataStore getInstance(Context context,
			String mapId) {
		return new MapDataStore(context.getApplicationContext(), mapId);
	}

	String buildJsonUrl(String poiId, String version) {
		// The sign parameter is the lowercase hex MD5 of "openapi", the poi id and a fixed suffix.
		String signStr = "openapi" + poiId + "@YOUR_SIGN_SECRET";
		return "http://indoor-render.example/ws/mapapi/indoor_maps"
				+ "?output=json&poiid=" + poiId + "&sign=" + md5(signStr)
				+ "&channel=openapi&allfloors=true&servicetype=autonavi&version=" + version;
	}

	String buildBinUrl(String poiId, String version) {
		String signStr = "openapi" + poiId + "@YOUR_SIGN_SECRET";
		return "http://indoor-render.example/ws/mapapi/indoor_maps"
				+ "?output=bin&poiid=" + poiId + "&sign=" + md5(signStr)
				+ "&channel=openapi&allfloors=true&servicetype=sdk&version=" + version;
	}

	public static String md5(String original) {
		byte[] source = original.getBytes();
		byte mdSource[];
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			mdSource = md.digest(source);
		} catch (NoSuchAlgorithmException e) {
			throw new Error("No MD5 support in this VM.");
		}

		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < mdSource.length; i++) {
			// toHexString sign-extends negative bytes, e.g. ffffff9a, so only the last two chars
			// are kept. Values 0 to 15 yield one char and get a leading zero, so 0x0a becomes
			// "0a".
			String val = Integer.toHexString(mdSource[i]);
			if (val.length() == 1) {
				buf.append('0');
				buf.append(val.charAt(val.length() - 1));
			} else {
				buf.append(val.substring(val.length() - 2));
			}
		}
		return buf.toString();
	}

	// mapdataType: 1为bin格式，其他为json格式
	private String buildUrl(int mapdataType, String version) {
		return mapdataType==1?
				buildBinUrl(mapId, version):buildJsonUrl(mapId, version);
	}

	public void load(String version,int mapdataType,Callback2 callback) {
		String url = buildUrl(mapdataType, version);
		File file=new File(dataDir);
		// mkdirs returns false when the directory already exists, so exists() is what decides
		// whether caching can go ahead.
		file.mkdirs();
		if (file.exists()) {
			HttpUtil.ResultCallback callbackWithSave = new CacheSaver(this, callback,mapdataType);
			HttpUtil.getBytesAsync(url, callbackWithSave);
		} else {
			if (callback != null) {
				callback.onResult(false, null);
			}
		}
	}

	public static interface Callback2 {
		/**
		 * isRemoteMapData is true only when a download of at least 10000 bytes arrived; data is
		 * null when the request failed.
		 */
		void onResult(boolean isRemoteMapData, byte[] data);
	}


	
	final void deleteFiles(String path){
		if (path==null) {
			return;
		}
		File file=new File(path );
		// A plain file is deleted. For a directory, only its direct children are deleted, not the
		// directory itself.
		if (file.isFile()) {
			file.delete();
		}
		if(file.exists()){
			File[] files=file.listFiles();
			for (File childFile : files) {
				if (childFile!=null) {
					childFile.delete();
				}
			}
		}
	}
	
	// mapdataType: 0为json格式，其他为bin格式
	boolean writeFile(byte[] data,int mapdataType) {
		// Interning gives every instance with the same id one lock object, so writes exclude
		// readCache for that map.
		synchronized (mapId.intern()) {
			boolean ret ;
			if (mapdataType==0) {
				ret = FileUtil.copyFile(data, new File(jsonPath));
			}else {
				ret = FileUtil.copyFile(data, new File(binPath));
			}
			return ret;
		}
	}
	
	public byte[] readBin(){
		return readCache(1);
	}

	public byte[] readCache(int mapDataType) {
		byte[] data = null;
		synchronized (mapId.intern()) {
			File file = null;
			if (mapDataType==0) {
				file = new File(jsonPath);
			}else {
				file = new File(binPath);
			}
			if (file.exists()) {
				InputStream is = null;
				try {
					is = new FileInputStream(file);
					// available() is taken as the file length and read in one call. A zero-length
					// file falls through to the asset.
					int length = is.available();
					if (length > 0) {
						data = new byte[length];
						is.read(data);
						return data;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(is);
				}
			}
		}
		// 缓存文件不可用时从asset中读取初始地图文件
		return readAsset(context, mapDataType);
	}
	
	public byte[] readAsset(Context context, int mapDataType) {
		byte[] data = null;
		InputStream is = null;
		try {
			if (mapDataType==0) {
				is = this.context.getAssets().open(mapId + "-json");
			}
			if (mapDataType==1) {
				is = this.context.getAssets().open(mapId + "-bin");
			}
			int length = is.available();
			if (length > 0) {
				data = new byte[length];
				is.read(data);
				return data;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		// Null when the asset cannot be opened or is empty.
		return data;
	}


	private void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
