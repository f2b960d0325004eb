/*
 * Application exception whose only constructor requires an error code along with the message.
 */
package com.alibaba.work.android.utils;

/**
 * 带有ERRORCODE的异常。
 */
public class ErrorCodeException extends AppException {
    public ErrorCodeException(String message, int errorCode) {
        super(message, errorCode);
    }
}
