/*
 * Handles the SSO ticket request for the POI filter list. On success it passes the result's
 * content, the ticket, to fetchPoiFilterList. On network failure it loads the saved filter list
 * from disk.
 */
package com.alibaba.aliwork.alipng;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PoiListCallback extends ResultHandler<AliworkBaseDomainResult<String>>{
	final PngMainActivity activity;
	
	PoiListCallback(PngMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(AliworkBaseDomainResult<String> value, Response response) {
		String ssoTicket = value.getContent();
		activity.fetchPoiFilterList(ssoTicket);
	}

	@Override
	public void onFailure(Request request, IOException arg1) {
		activity.loadFilterFromFile();
	}
	
}
