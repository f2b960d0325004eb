/*
 * Updates the fingerprint data file from the network by fetching a JSON config and comparing its
 * version with the local file's version. Only a newer HTTPS url is downloaded over the local
 * storage path. When there is nothing to download, the listener gets the existing local path at
 * once; otherwise it is called from the retriever's result callback.
 */
package com.taobao.mteam.localoc.loader;

import android.content.Context;

import com.taobao.mteam.localoc.connector.HttpFileRetriever;
import com.taobao.mteam.localoc.connector.HttpInfoRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 自动加载路由器文件.路由器文件是从taobao cdn上下载(全量)
 */
public class DownloadDataLoader extends DataLoader {

  private static String CONFIG_URL = "https://download.taobaocdn.com/freedom/16919/default/hzxxintime_config.csv";

  @Override
  public void load(Context c, LoadCompleteListener completeListener) {
    RemoteConfig config = getUpdateInfo(c);
    // Only a data file served over HTTPS replaces the local one.
    String url = config == null || !config.url.startsWith("https://") ? null : config.url;
    loadUrl(c, completeListener, url);
  }

  /**
   * A null url means no download, and the listener receives the local path even if no file exists
   * there.
   */
  public void loadUrl(Context c, LoadCompleteListener completeListener, String url) {
    String localFilename = getLocalStorageFilePath(c);
    if (url == null) {
      completeListener.onLoadComplete(localFilename);
    } else {
      HttpFileRetriever retriever = new HttpFileRetriever();
      retriever.retrieveFile(url, new File(localFilename),
          new HttpFileRetriever.RetrieveProgressIndicator() {

            @Override
            public void indicateRetrieveProgress(long recordProcess, long totalSize) {

            }

            // This url parameter shadows the outer one, so the listener receives whatever url the
            // retriever reports, whatever the success flag says.
            @Override
            public void retrieveResult(String url, boolean success) {
              completeListener.onLoadComplete(url);
            }

          });
    }
  }

  /**
   * 从指定的网络检查是否有需要更新的文件
   * 
   * @param c
   * @return RemoteConfig不为空则说明有文件需要下载
   */
  public RemoteConfig getUpdateInfo(Context c) {
    RemoteConfig config = readRemoteConfig();
    if (config == null) {
      return null;
    }
    RemoteConfig out = null;
    String localFilename = getLocalStorageFilePath(c);
    File localFile = new File(localFilename);
    // Stays -1 if the local file is absent or unreadable, so any remote version of zero or more
    // counts as newer.
    int assetVersion = -1;
    if (localFile.exists()) {
      InputStream is = null;
      try {
        is = new FileInputStream(localFile);
        assetVersion = getDataVersion(is);
      } catch (Exception e) {

      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    // The comparison is strict: remote version 7 over local 5 returns the config, while equal
    // versions return null.
    if (config.version > assetVersion) {
      out = config;
    }
    return out;
  }

  private RemoteConfig readRemoteConfig() {
    RemoteConfig config = null;
    String response = HttpInfoRetriever.invokeRpc(CONFIG_URL, null);
    if (response != null) {
      // A malformed response, or a missing url, version or totalSize key, leaves config null,
      // which callers treat as no update.
      try {
        JSONObject jsonObject = new JSONObject(response);
        RemoteConfig parsed = new RemoteConfig();
        parsed.url = jsonObject.getString("url");
        parsed.version = jsonObject.getInt("version");
        parsed.totalSize = jsonObject.getInt("totalSize");
        config = parsed;
      } catch (Exception e) {
        // do nothing
      }
    }
    return config;
  }

  public static class RemoteConfig {
    public String url;
    public int version;
    public int totalSize;
  }
}
