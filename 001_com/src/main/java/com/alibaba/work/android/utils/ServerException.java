/*
 * Error-code exception subtype that forwards its message and code unchanged to ErrorCodeException.
 */
package com.alibaba.work.android.utils;

public class ServerException extends ErrorCodeException {
    public ServerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
