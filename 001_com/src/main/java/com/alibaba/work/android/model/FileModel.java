/*
 * Plain bean for one post attachment, with a getter and setter for its download URL, file name,
 * extension and type string. Nothing here checks the values, so type may hold any text.
 */
package com.alibaba.work.android.model;

/**
 * 动态附件的文件信息：下载地址、文件名、扩展名与类型（IMG / OTHER / AUDIO）。
 */
public class FileModel {
    private String downloadUrl;
    private String fileName;
    private String extName;
    private String type;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
