/*
 * Downloads an API unit JSON document over HTTP on whatever thread runs it and parses it into
 * ApiUnit. When the parsed version differs from the one MtopEnvironment holds, it installs the new
 * object there and saves the raw JSON to LocalStore. Failures in URL building, download or parsing
 * only log and leave the current state unchanged.
 */
package mtopsdk.mtop.unit;

import android.content.Context;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.http.HttpNetwork;
import anetwork.channel.request.RequestImpl;

import com.alibaba.fastjson.JSON;

import java.net.URL;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.LocalStore;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.common.Protocol;
import mtopsdk.mtop.env.MtopEnvironment;

final class ApiUnitUpdateTask implements Runnable {
    final String apiUrl;

    ApiUnitUpdateTask(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @Override
    public void run() {
        URL url = null;
        try {
            // Adds the HTTP prefix when the address lacks it, so a bare host-and-path string
            // becomes a full URL; a malformed result ends the task.
            if (!apiUrl.startsWith(Protocol.HTTP.getPrefix())) {
                url = new URL(Protocol.HTTP.getPrefix() + apiUrl);
            } else {
                url = new URL(apiUrl);
            }
        } catch (Exception e) {
            SdkLog.error("UnitSettingParseUtil", "[updateApiUnitInfo] generate URI error.---" + e.toString());
            return;
        }
        Context context = MtopEnvironment.getInstance().getContext();
        HttpNetwork client = new HttpNetwork(context);
        RequestImpl request = new RequestImpl(url);
        NetworkResponse response = client.syncSend(request, null);
        String apiUnitUrlResult = null;
        ApiUnit apiUnit = null;
        // Only a 200 response with a body is processed; a null response or any other status is
        // ignored without logging.
        if (null != response && 200 == response.getStatusCode() && null != response.getBytedata()) {
            try {
                apiUnitUrlResult = new String(response.getBytedata(), "utf-8");
                apiUnit = JSON.parseObject(apiUnitUrlResult, ApiUnit.class);
            } catch (Exception e) {
                SdkLog.error("UnitSettingParseUtil", "[updateApiUnitInfo]parse apiUnit json from cdn error ---" + e.toString());
            }

            if (null != apiUnit && StringUtil2.isNotBlank(apiUnit.version)) {
                ApiUnit oldApiUnit = MtopEnvironment.getInstance().getApiUnit();
                // Only the version string decides replacement: an update with the same version is
                // dropped even if its API list differs, and a blank version is never installed.
                if (null == oldApiUnit || !apiUnit.version.equals(oldApiUnit.version)) {
                    MtopEnvironment.getInstance().setApiUnit(apiUnit);
                    LocalStore.getInstance().put(context,
                            "UnitSettingStore", "API_UNIT_ITEM", apiUnitUrlResult);
                    SdkLog.info("UnitSettingParseUtil", "[updateApiUnitInfo] update apiUnit succeed." + "apiUnit=" + apiUnit);
                }
            }
        }
    }
}
