/*
 * Record sent for each signature attempt; signatureType is 0 for a sample and 1 for an
 * identification.
 */
package com.alipay.mobile.security.handwriting.http;

public class RecordUploadParameter extends UploadParameter {
    public boolean success;

    public int signatureType;

    public String sample;

    public String sample2;

    public Integer[] localVerifyScore;
}
