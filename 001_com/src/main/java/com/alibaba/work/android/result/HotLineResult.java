package com.alibaba.work.android.result;

/**
 * Outcome of a background request task: OK, FAILED when the server refused or answered
 * unreadably, IO_ERROR when the request itself failed.
 */
public enum HotLineResult {
    OK, FAILED, IO_ERROR
}
