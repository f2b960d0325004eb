package com.alibaba.work.android.soap;

import org.b.a.h;
import org.c.b.a_2;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

/**
 * Base for every booking call: a subclass supplies the method name, the body and a handler for the
 * reply, and gets a shared header.
 */
public abstract class SoapRequest {
	public final String namespace = "http://tempuri.org/";

	public abstract h buildRequest();

	public abstract void handleResponse(h response);

	/**
	 * Built again on each call, so it always carries the account and token current at that moment.
	 */
	public a_2[] getHeaders() {

		a_2[] headers = new a_2[1];

		a_2 header = new a_2().a("http://tempuri.org/", "BookingServiceHeader");

		a_2 domain = new a_2().a("http://tempuri.org/", "DomainName");

		a_2 token = new a_2().a("http://tempuri.org/", "Token");
		domain.a(4, XyjApplication.loginAccount);
		token.a(4, AlilangSDK.getAccessToken());
		header.a(2, domain);
		header.a(2, token);

		headers[0] = header;
		return headers;
	}

	public abstract String getMethodName();
}
