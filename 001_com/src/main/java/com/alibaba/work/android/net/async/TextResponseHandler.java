package com.alibaba.work.android.net.async;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Decodes the body as UTF-8 with surrounding whitespace trimmed.
 */
public abstract class TextResponseHandler extends AsyncResponseHandler {
    @Override
    protected void onSuccess(int statusCode, Header[] headers,byte[] body) {
        String str = decodeBytes(body, "UTF-8");
        if(str != null) {
            onSuccess(statusCode, headers, str);
        } else {
            // A null body becomes a failure, so the text onSuccess never receives null.
            NullPointerException exception = new NullPointerException("result is null");
            onFailure(statusCode, exception);
        }
    }

    /**
     * @param body
     * @param charsetName the charset used to decode the body
     * @return the trimmed text, or null if body is null or the charset is unsupported
     */
    public static String decodeBytes(byte[] body, String charsetName){
        // A null body returns null.
        if(body == null){
            return null;
        }
        String str = null;
        try {
            str = new String(body, charsetName).trim();
        } catch (UnsupportedEncodingException e) {
            // an unsupported charset leaves the result null
        }
        return str;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String body);
}
