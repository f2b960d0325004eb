/*
 * Turns the content of a JSON envelope into Model objects and hands them to a typed callback. The
 * JSON-level onSuccess checks httpStatus and content, then asks TypeResolver for this subclass's
 * row type and component type. It creates the component type by reflection for each JSON object
 * and fills it through parse. When the content is a JSON array, the results are collected into an
 * array or a list. JSON, instantiation and access errors all go to onFailure with the original
 * status code.
 */
package com.alibaba.work.android.net.async;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.alibaba.aliwork.framework.domains.weekly.model.Model;
import com.alibaba.work.android.service.typing.TypeResolver;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModelResponseHandler<T> extends JsonResponseHandler {
    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(int statusCode, Header[] headers, JSONObject body) {
        try {
            // Only httpStatus "200" with non-null content reaches the callback. Another httpStatus
            // or null content calls nothing, not even onFailure; a missing one goes to onFailure.
            if("200".equals(body.getString("httpStatus"))
                    && !body.isNull("content")) {
                Object content = body.get("content");
                TypeResolver.TypeArguments args = TypeResolver.resolveTypeArguments(ModelResponseHandler.this);
                Class<?> rowType, componentType;
                boolean asArray, asList;
                rowType = args.getRowType();
                // A null row type leaves both flags false. With neither flag set, a JSONArray of
                // three objects still has every element created and parsed, but result stays null,
                // so no typed callback fires.
                asArray = rowType != null ? Array.class.isAssignableFrom(rowType) : false;
                asList  = rowType != null ? Collection.class.isAssignableFrom(rowType) : false;
                componentType = args.getComponentType();
                if(componentType.isAssignableFrom(Model.class)) {
                    throw new ClassCastException("all result class must extend Model");
                }
                Object result = null;
                if(content instanceof JSONArray) {
                    int len = ((JSONArray)content).length();
                    if(asArray) {
                        result = Array.newInstance(componentType, len);
                    } else if(asList) {
                        result = new ArrayList();
                    }
                    for (int i = 0; i < len; i++) {
                        // An element that is not a JSON object throws JSONException here, which
                        // ends the whole parse and reaches onFailure.
                        JSONObject jo = ((JSONArray)content).getJSONObject(i);
                        // Needs an accessible no-arg constructor. Instantiation errors go to
                        // onFailure below.
                        Model r = (Model)componentType.newInstance();
                        // parse returns the object that is stored, so it may replace the freshly
                        // built instance.
                        r = (Model)r.parse(jo);
                        if(asArray) {
                            Array.set(result, i, r);
                        } else if(asList) {
                            ((List)result).add(r);
                        }
                    }
                } else if(content instanceof JSONObject) {
                    Model r = (Model)componentType.newInstance();
                    // For a single object, result is whatever parse returns. A null from parse
                    // means no callback.
                    result = r.parse(content);
                }
                if(result != null) {
                    onSuccess((T)result);
                }
            }
        } catch (JSONException e) {
            onFailure(statusCode, e);
        } catch (InstantiationException e) {
            onFailure(statusCode, e);
        } catch (IllegalAccessException e) {
            onFailure(statusCode, e);
        }
    }

    /**
     * Receives the array, list or single parsed object. The cast at the call is unchecked, so T is
     * not verified before this is invoked.
     */
    protected abstract void onSuccess(final T result);
}
