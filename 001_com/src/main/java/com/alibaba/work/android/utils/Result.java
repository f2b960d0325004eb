package com.alibaba.work.android.utils;

/**
 * The reply of the Alipay pay call, split into its parts so it can be handed to the page as JSON.
 * The raw form is "resultStatus={9000};memo={...};result={...}"; a part that is missing stays
 * empty.
 */
public class Result {
    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        memo = valueOf(rawResult, "memo");
        result = valueOf(rawResult, "result");
    }

    /**
     * The text between "key={" and the next "};" (or the last "}"), so a value may itself hold
     * ";" or "}". A missing key gives "".
     */
    private static String valueOf(String raw, String key) {
        String prefix = key + "={";
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return "";
        }
        start = raw.indexOf(prefix, start) + prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
