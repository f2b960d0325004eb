/*
 * Chooses which fingerprint data file to use by comparing the version stored in the local data
 * file with the version in the bundled asset named localdatafile. When the asset is newer, or
 * cannot be read, it is copied over the local path. The listener is then given a path, which is
 * the same local storage path in every branch because the copy targets it too.
 */
package com.taobao.mteam.localoc.loader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 兼容性处理
 * 自动加载assets下的离线路由器文件
 * 如果本地文件不存在或者版本太低则会把assets下的离线路由文件作为指纹库，否则会使用本地已存在的数据文件
 */
public class AssetDataLoader extends DataLoader {
  @Override
  public void load(Context context, LoadCompleteListener completeListener) {
    // With a null context nothing happens and the listener is never called.
    if (context != null) {
      // This holds the local file's version. It stays -1 when the file is absent or cannot be
      // opened, so any asset version of zero or more counts as newer.
      int assetVersion = -1;
      String localFilename = getLocalStorageFilePath(context);
      File localFile = new File(localFilename);
      if (localFile.exists()) {
        InputStream is = null;
        try {
          is = new FileInputStream(localFile);
          assetVersion = getDataVersion(is);
        } catch (FileNotFoundException e) {
          assetVersion = -1;
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // ignore
            }
          }
        }
      }
      try {
        InputStream assetStream = context.getAssets().open("localdatafile");
        int internalVersion;
        try {
          internalVersion = getDataVersion(assetStream);
        } finally {
          assetStream.close();
        }
        // For example, a local version 3 against an asset version 5 copies the asset, while equal
        // versions keep the local file.
        if (assetVersion < internalVersion) {
          // 拷贝文件到文件存放的位置
          completeListener.onLoadComplete(copyFileFromAsset(context));
        } else {
          completeListener.onLoadComplete(localFilename);
        }
      } catch (Exception e) {
        completeListener.onLoadComplete(copyFileFromAsset(context));
      }
    }
  }

  // 把数据复制到合适的文件夹下，返回数据文件的路径
  private String copyFileFromAsset(Context context) {
    InputStream in = null;
    FileOutputStream out = null;
    String localFileName = getLocalStorageFilePath(context);
    try {
      in = context.getAssets().open("localdatafile");
      File f = new File(localFileName);
      out = new FileOutputStream(f);

      final int BLOCK_SIZE = 1024;
      byte bytes[] = new byte[BLOCK_SIZE];
      for (;;) {
        int count = in.read(bytes);
        if (count <= 0) {
          break;
        }
        out.write(bytes, 0, count);
      }

    } catch (IOException ioex) {
      ioex.printStackTrace();
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (Exception e) {
        // ignore
      }
    }
    return localFileName;
  }
}
