/*
 * Lists SDK error conditions, each with a fixed six-digit code string returned by getCode. The
 * declaration order does not follow the numeric codes.
 */
package com.alibaba.work.android.error;

/**
 * Error codes of the SDK.
 */
public enum ErrorCode {

    EC_INTRANET_ERROR("990000"),

    EC_APP_KEY_ERROR("990001"),

    EC_REQUEST_ACCESS_TOKEN_ERROR("990002"),

    EC_VALIDATE_ACCESS_TOKEN_ERROR("990003"),

    EC_REFRESH_ACCESS_TOKEN_ERROR("990004"),

    EC_EXPIRED_ACCESS_TOKEN_ERROR("990007"),

    EC_NOT_FOUND_SERVICE_ERROR("990005"),

    EC_OCCURED_BIZ_API_EXCEPTION_ERROR("990006");


    String code = "";

    ErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
