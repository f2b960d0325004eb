/*
 * Adds nothing to SdkException; it only gives callers a distinct type to catch.
 */
package com.alibaba.work.android.error;

public class SdkRuntimeException extends SdkException {

}
