/*
 * Stand-in for the device security SDK (com.taobao.dp.http.DefaultUrlRequestService): the HTTP
 * transport the device SDK would report through. The stand-in device SDK reports nothing, so this
 * only names the transport handed to DeviceSecuritySDK.init.
 */
package com.taobao.dp.http;

public class DefaultUrlRequestService {

    public DefaultUrlRequestService() {
    }
}
