/*
 * Request model for the mtop.sys.newDeviceId API at version 4.0, carrying device, token and
 * signing fields as plain private values.
 */
package mtopsdk.mtop.request;

import mtopsdk.mtop.common.MtopModel;

public class NewDeviceIdRequest implements MtopModel {
    private String apiName;
    private String version;
    private boolean needSession;
    private boolean needWua;
    private boolean needEcode;
    private boolean needAuth;
    private String ttid;
    private String sid;
    private String appKey;
    private String imei;
    private String imsi;
    private String utdid;
    private String sign;
    private String umToken;
    private String wua;
    private String nativeToken;
    private String extraData;

    /**
     * Fixes api name and version, turns the session, wua, ecode and auth flags off, and sets every
     * string field to null.
     */
    public NewDeviceIdRequest() {
        // Name and version are assigned only here, with no setter, so every instance targets this
        // same API and version.
        this.apiName = "mtop.sys.newDeviceId";
        this.version = "4.0";
        this.needSession = false;
        this.needWua = false;
        this.needEcode = false;
        this.needAuth = false;
        this.ttid = null;
        this.sid = null;
        this.appKey = null;
        this.imei = null;
        this.imsi = null;
        this.utdid = null;
        this.sign = null;
        this.umToken = null;
        this.wua = null;
        this.nativeToken = null;
        this.extraData = null;
    }

    /**
     * needEcode is the only flag with a setter; needSession, needWua and needAuth keep their
     * constructor value of false.
     */
    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    /**
     * Setters store the value as given, without trimming or null checks.
     */
    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public void setUmToken(String umToken) {
        this.umToken = umToken;
    }

    public void setWua(String wua) {
        this.wua = wua;
    }

    public void setNativeToken(String nativeToken) {
        this.nativeToken = nativeToken;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

}
