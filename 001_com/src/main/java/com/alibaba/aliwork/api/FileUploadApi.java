/*
 * Uploads one file as a direct call that returns the parsed upload result or throws IOException.
 * The two methods differ only in endpoint and form field name, and both carry only the app access
 * token.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.FileUploadDomainResult;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.work.android.activity.XyjApplication;

import java.io.File;
import java.io.IOException;

public final class FileUploadApi extends ApiSupport {
	private static final String uploadUrl = String.format(apiBase + "%s",
			"/v1/attachment/upload.json");

	private static final String uploadImageUrl = String.format(apiBase + "%s",
			"/v1/attachment/uploadimage.json");

	public static FileUploadDomainResult uploadFile(File file)
			throws IOException {

		// The token travels in the query string, so base U and token T give U?accessToken=T; no
		// other form parameters (null) and no SDK token are sent.
		return ApiFacade.uploadObject(uploadUrl + "?accessToken="
				+ XyjApplication.accessToken, "fileUploadInput", null, file,
				FileUploadDomainResult.class);
	}

	public static FileUploadDomainResult uploadImage(File file)
			throws IOException {
		// The server receives the file under a different part name than in uploadFile, so the two
		// cannot share one field name.
		return ApiFacade.uploadObject(uploadImageUrl + "?accessToken="
				+ XyjApplication.accessToken, "imageUploadInput", null, file,
				FileUploadDomainResult.class);
	}
}
