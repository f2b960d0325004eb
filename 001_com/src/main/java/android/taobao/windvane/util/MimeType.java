/*
 * Each constant pairs a suffix with the string getMimeType returns; HTML and HTM both give
 * text/html, and JPG and JPEG both give image/jpeg, so the mapping is one-way from suffix to type.
 */
package android.taobao.windvane.util;

/**
 * The resource types the URL cache knows, by file suffix (without the dot).
 */
public enum MimeType {
	HTML("html", "text/html"),
	HTM("htm", "text/html"),
	CSS("css", "text/css"),
	JS("js", "application/x-javascript"),
	JSON("json", "application/json"),
	XML("xml", "text/xml"),
	TXT("txt", "text/plain"),
	PNG("png", "image/png"),
	JPG("jpg", "image/jpeg"),
	JPEG("jpeg", "image/jpeg"),
	GIF("gif", "image/gif"),
	WEBP("webp", "image/webp"),
	BMP("bmp", "image/bmp"),
	ICO("ico", "image/x-icon"),
	SVG("svg", "image/svg+xml");

	private final String suffix;
	private final String mimeType;

	MimeType(String suffix, String mimeType) {
		this.suffix = suffix;
		this.mimeType = mimeType;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getMimeType() {
		return mimeType;
	}
}
