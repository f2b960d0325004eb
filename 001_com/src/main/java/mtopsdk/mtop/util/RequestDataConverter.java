/*
 * Builds an MtopRequest from a RequestData by reflection, walking from the concrete class up to,
 * but not including, Object. Every instance field is read, and the request's data becomes the JSON
 * text of a name-to-value map.
 */
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.RequestData;

/**
 * Turns a RequestData object into an MtopRequest: API_NAME, VERSION, NEED_ECODE and NEED_SESSION
 * name the api, every other instance field (its class's and its superclasses') goes into the JSON
 * data. Null fields are left out.
 */
public class RequestDataConverter {

    /**
     * A null argument yields an empty request with no api name and no data set.
     */
    public static MtopRequest toMtopRequest(RequestData requestData) {
        MtopRequest request = new MtopRequest();
        if (requestData == null) {
            return request;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        Class<?> clazz = requestData.getClass();
        // Subclass fields are read first, so for a data field declared in both classes the
        // subclass value stays, because containsKey skips later ones. For the four special names
        // each level calls the setter again, so the superclass value is the one kept.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                // Synthetic fields, such as an inner class's reference to its outer instance,
                // would otherwise be sent as data.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    // Needed because the request classes keep private fields with setters only.
                    field.setAccessible(true);
                    Object value = field.get(requestData);
                    String name = field.getName();
                    if ("API_NAME".equals(name)) {
                        request.setApiName((String) value);
                    } else if ("VERSION".equals(name)) {
                        request.setVersion((String) value);
                    } else if ("NEED_ECODE".equals(name)) {
                        // Anything but a Boolean true, including null, gives false.
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                    } else if ("NEED_SESSION".equals(name)) {
                        request.setNeedSession(Boolean.TRUE.equals(value));
                    } else if (value != null && !data.containsKey(name)) {
                        data.put(name, value);
                    }
                } catch (Exception e) {
                    // A field that cannot be read is logged and skipped, and the rest of the
                    // request is still built.
                    SdkLog.warn("mtopsdk.RequestDataConverter", "[toMtopRequest] read field error " + field.getName(), e);
                }
            }
            clazz = clazz.getSuperclass();
        }
        // An empty map gives "{}".
        request.setData(JSON.toJSONString(data));
        return request;
    }
}
