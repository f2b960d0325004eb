/*
 * Converts plain string maps into the network layer's parameter and header lists. It also unpacks
 * an MtopContext's listener into the typed slots of AsyncCallParams. Both map converters return
 * null rather than an empty list on null or empty input, so callers must check for null before
 * iterating.
 */
package mtopsdk.mtop.config2;

import anetwork.channel.NameValue;
import anetwork.channel.request.RequestParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.event.AsyncCallParams;
import mtopsdk.mtop.event.MtopListener;
import mtopsdk.mtop.event.Listeners.DataListener;
import mtopsdk.mtop.event.Listeners.FinishListener;
import mtopsdk.mtop.event.Listeners.HeaderListener;
import mtopsdk.mtop.MtopContext;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class RequestUtils {


    /**
     * Fixed-size list returned as is by getWhiteList, so callers can't add or remove entries.
     */
    private static final List<String> whiteList = Arrays.asList(new String[] {
            "mtop.common.gettimestamp$*"
    });


    public static List<NameValue> toNetworkParams(Map<String, String> params) {
        if (params == null || params.size() < 1) {
            return null;
        }

        List<NameValue> paramsList = new ArrayList<NameValue>();
        NameValue param = null;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each entry becomes one RequestParam in the map's iteration order; null values are
            // passed through unchanged.
            param = new RequestParam(entry.getKey(), entry.getValue());
            paramsList.add(param);
        }
        return paramsList;
    }



    public static List<Header> toHeaders(Map<String, String> headMap) {
        if (headMap == null || headMap.size() < 1) {
            return null;
        }
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, String> header : headMap.entrySet()) {
            // Entries with blank keys are dropped, so a non-empty map whose keys are all blank
            // yields an empty list, not null.
            if (header != null && StringUtil2.isNotBlank(header.getKey())) {
                Header httpHeader = new BasicHeader(header.getKey(), header.getValue());
                headers.add(httpHeader);
            }
        }
        return headers;
    }

    public static AsyncCallParams buildRequestContext(MtopContext mtopContext) {
        AsyncCallParams callParams = null;
        // Returns null when either the context or its listener is null.
        if (mtopContext != null && mtopContext.getListener() != null) {
            callParams = new AsyncCallParams(mtopContext);
            MtopListener listener = mtopContext.getListener();
            // The checks are separate rather than else-if because one listener may implement
            // several interfaces; a listener implementing all three fills all three fields.
            if (listener instanceof FinishListener) {
                callParams.finishListener = (FinishListener) listener;
            }
            if (listener instanceof DataListener) {
                callParams.dataListener = (DataListener) listener;
            }
            if (listener instanceof HeaderListener) {
                callParams.headerListener = (HeaderListener) listener;
            }
        }
        return callParams;
    }


    public static List<String> getWhiteList() {
        return whiteList;
    }
}
