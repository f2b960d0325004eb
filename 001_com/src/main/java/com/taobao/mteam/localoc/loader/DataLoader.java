/*
 * Base for loaders that settle on a fingerprint data file and report its path through
 * LoadCompleteListener; it supplies the shared version reader and the fixed storage location.
 */
package com.taobao.mteam.localoc.loader;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class DataLoader {

  public interface LoadCompleteListener {
    /**
     * 通知指纹库数据文件已加载完毕，参数是已经加载完毕的指纹库文件的位置
     * 
     * @param localFilePath
     */
    public void onLoadComplete(String localFilePath);
  }

  public abstract void load(Context context, LoadCompleteListener completeListener);

  /**
   * Skips an 8-byte header and reads the next four bytes as a little-endian int, so bytes 02 01 00
   * 00 give 258; an IOException yields -1.
   */
  protected int getDataVersion(InputStream fis) {
    int r = 0;
    try {
      fis.skip(8);
      for (int i = 0; i < 4; i++) {
        r |= (fis.read() << (i * 8));
      }
    } catch (IOException e) {
      r = -1;
    }
    return r;
  }

  /**
   * Prefers app-specific external storage and falls back to internal files when that is
   * unavailable.
   */
  public static String getLocalStorageFilePath(Context c) {
    File dir = c.getExternalFilesDir(null);
    if (dir == null) {
      dir = c.getFilesDir();
    }
    String localPath = dir.getAbsolutePath();
    return localPath + "/localdatafile";
  }
}
