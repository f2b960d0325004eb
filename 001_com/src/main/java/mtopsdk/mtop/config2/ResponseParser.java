package mtopsdk.mtop.config2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.common.MtopDataWrapper;
import mtopsdk.mtop.common.MtopResponse;

/**
 * Reads a whole gateway reply into a typed wrapper ({"api","v","ret","data"}).
 */
public class ResponseParser {

    /**
     * Null when the response has no bytes or they do not fit the class.
     */
    public static MtopDataWrapper parseResponse(MtopResponse response, Class<? extends MtopDataWrapper> clazz) {
        if (response == null || response.getBytes() == null || clazz == null) {
            return null;
        }
        try {
            return JSON.parseObject(new String(response.getBytes(), "UTF-8"), clazz, Feature.SupportNonPublicField);
        } catch (Exception e) {
            SdkLog.error("mtopsdk.ResponseParser", "[parseResponse] parse " + clazz.getName() + " error", e);
            return null;
        }
    }
}
