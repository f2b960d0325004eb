/*
 * Base for the booking SOAP calls. Subclasses supply the operation name, the request body and the
 * response handler, while getHeaders builds the shared header. SoapTask joins namespace and
 * getMethodName to form the SOAP action.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

public abstract class SoapRequest {
	public final String namespace = "http://tempuri.org/";

	public abstract h buildRequest();

	public abstract void handleResponse(h response);

	/**
	 * Builds one BookingServiceHeader with two children: DomainName from
	 * XyjApplication.loginAccount and Token from AlilangSDK.getAccessToken. Both values are read
	 * on every call, so each request carries the current ones.
	 */
	public Element[] getHeaders() {

		Element[] headers = new Element[1];

		Element header = new Element().createElement("http://tempuri.org/", "BookingServiceHeader");

		Element domain = new Element().createElement("http://tempuri.org/", "DomainName");

		Element token = new Element().createElement("http://tempuri.org/", "Token");
		domain.addChild(Node.TEXT, XyjApplication.loginAccount);
		token.addChild(Node.TEXT, AlilangSDK.getAccessToken());
		header.addChild(Node.ELEMENT, domain);
		header.addChild(Node.ELEMENT, token);

		headers[0] = header;
		return headers;
	}

	public abstract String getMethodName();
}
