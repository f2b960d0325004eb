/*
 * Public-field options for a request: flags, a name/value pair and a parameter map.
 */
package com.alibaba.work.android.model;

import java.util.Map;

public class RequestOptions {

    public boolean cacheable;
    public String name;
    public String value;
    public boolean secure;
    public Map<String, String> params;
    
}
