package com.alibaba.work.android.error;

/**
 * Base runtime exception of the SDK.
 */
public class SdkException extends RuntimeException {
}
