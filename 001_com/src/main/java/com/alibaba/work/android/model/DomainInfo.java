/*
 * A plain record of info, type and domain name that renders itself as a JSON object string.
 */
package com.alibaba.work.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainInfo {
    public String info;
    public String type;
    public String domainName;

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        String result = null;
        try {
            jsonObject.put("info", info);
            jsonObject.put("type", type);
            jsonObject.put("domainName", domainName);
            result = jsonObject.toString();
        } catch (JSONException ignore) {
        }

        // Stays null if any put throws. A null field is left out of the JSON, because put with a
        // null value removes that key.
        return result;
    }
}
