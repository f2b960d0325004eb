package com.alibaba.aliwork.framework.domains;

/**
 * Content of FileUploadDomainResult: the stored file as the upload service returns it.
 */
public class FileUploadDomain {

	private String id;

	private String name;

	private String extName;

	private String type;

	/**
	 * Spelled as the server spells the JSON key.
	 */
	private String downloarUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getDownloarUrl() {
		return downloarUrl;
	}

	public void setDownloarUrl(String downloarUrl) {
		this.downloarUrl = downloarUrl;
	}
}
