/*
 * Describes one file attached to a post: ids, the owning object's id and type, download and
 * preview locations, names and extensions, sizes and durations, preview status and a yunPanKey.
 * Values are stored as given, with no checks and no conversion between fields. size and duration
 * are ints, while previewSize and previewDuration are strings, so comparing an original figure
 * with its preview figure requires parsing first.
 */
package com.alibaba.aliwork.framework.domains.post;

public class PostAttachment {
    private String downloadUrl;

    private String type;

    /**
     * ownedObjId and ownedObjType are set separately; the class does not require both to be
     * present together.
     */
    private String ownedObjId;

    private String previewUrl;

    /**
     * size is an int and so cannot exceed 2147483647; when unset it reads as 0, the same as a real
     * zero.
     */
    private int size;

    private String id;

    /**
     * duration defaults to 0 while previewDuration stays null when unset, so the two show absence
     * differently.
     */
    private int duration;

    private String previewStatus;

    private String ownedObjType;

    private String previewExtName;

    private String previewDuration;

    private String fileName;

    /**
     * extName and previewExtName are separate, and neither is derived from fileName, so the
     * preview can carry a different extension from the file itself.
     */
    private String extName;

    private String previewSize;

    private String yunPanKey;

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getYunPanKey() {
        return yunPanKey;
    }

    public void setYunPanKey(String yunPanKey) {
        this.yunPanKey = yunPanKey;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOwnedObjId() {
        return ownedObjId;
    }

    public void setOwnedObjId(String ownedObjId) {
        this.ownedObjId = ownedObjId;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPreviewStatus() {
        return previewStatus;
    }

    public void setPreviewStatus(String previewStatus) {
        this.previewStatus = previewStatus;
    }

    public String getOwnedObjType() {
        return ownedObjType;
    }

    public void setOwnedObjType(String ownedObjType) {
        this.ownedObjType = ownedObjType;
    }

    public String getPreviewExtName() {
        return previewExtName;
    }

    public void setPreviewExtName(String previewExtName) {
        this.previewExtName = previewExtName;
    }

    public String getPreviewDuration() {
        return previewDuration;
    }

    public void setPreviewDuration(String previewDuration) {
        this.previewDuration = previewDuration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPreviewSize() {
        return previewSize;
    }

    public void setPreviewSize(String previewSize) {
        this.previewSize = previewSize;
    }
}
