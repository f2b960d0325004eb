/*
 * Common fields of every upload: user id, device model and formatted time.
 */
package com.alipay.mobile.security.handwriting.http;

public class UploadParameter {
    public String userid;

    public String deviceMode;

    public String time;
}
