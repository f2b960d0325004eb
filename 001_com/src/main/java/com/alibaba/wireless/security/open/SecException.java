package com.alibaba.wireless.security.open;

/**
 * A refused security guard call. The error code says why; 201 means a bad argument.
 */
public class SecException extends Exception {
    private static final long serialVersionUID = 3287611437201937593L;

    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
