/*
 * Checked exception that carries a message plus either an integer error code or a wrapped cause;
 * the code stays -1 when a cause is given.
 */
package com.alibaba.work.android.utils;

/**
 * 异常
 */
public class AppException extends Exception {
    private int errorCode = -1;

    public AppException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public AppException(String msg, Exception excp) {
        super(msg, excp);
    }
}
