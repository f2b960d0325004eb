package com.alibaba.aliwork.framework.domains;

/**
 * Content of VersionDomainResult. info arrives Base64 encoded; updateStatus "1" offers an
 * optional update and "2" forces it. fileUrl is the apk to download, md5 its checksum.
 */
public class VersionDomain {

	private String info;

	private String updateStatus;

	private String version;

	private String md5;

	private String fileUrl;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(String updateStatus) {
		this.updateStatus = updateStatus;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
