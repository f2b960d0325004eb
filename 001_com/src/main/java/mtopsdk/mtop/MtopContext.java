package mtopsdk.mtop;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.common.GatewayType;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.config2.NetworkStats;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.mtop.env.SysConfig;
import mtopsdk.mtop.event.ApiId;
import mtopsdk.mtop.event.MtopListener;
import mtopsdk.mtop.event.MtopNetworkProp;
import mtopsdk.mtop.offline.OfflineRequestManager;
import mtopsdk.mtop.offline.OfflineUtils;
import mtopsdk.mtop.param.ApiParam;
import mtopsdk.mtop.param.AppKeyParam;
import mtopsdk.mtop.param.CustomKeyValueParam;
import mtopsdk.mtop.param.DataParam;
import mtopsdk.mtop.param.Param;
import mtopsdk.mtop.param.SignParam;
import mtopsdk.mtop.param.TtidParam;
import mtopsdk.mtop.param.VersionParam;
import mtopsdk.mtop.transform.MtopTransform;
import mtopsdk.mtop.transform.MtopTransformImpl;
import mtopsdk.security.SecuritySign;

/**
 * 一次Mtop调用的上下文: the request, its network properties, the listener and the caller's context
 * object, plus the statistics and the response once there is one.
 */
public class MtopContext {

	private static final MtopTransform transform = new MtopTransformImpl();

	public MtopRequest mtopRequest;

	public MtopNetworkProp networkProp;

	private MtopListener listener;

	private Object requestParams;

	public NetworkStats networkStats;

	private MtopResponse mtopResponse;

	private GatewayType apiType = GatewayType.Api4;

	private String unit;

	/**
	 * A null networkProp gets the defaults (HTTP GET, 3 retries).
	 */
	public MtopContext(MtopRequest mtopRequest, MtopNetworkProp networkProp, MtopListener listener, Object requestParams) {
		this.mtopRequest = mtopRequest;
		this.networkProp = networkProp != null ? networkProp : new MtopNetworkProp();
		this.listener = listener;
		this.requestParams = requestParams;
	}

	public MtopRequest getMtopRequest() {
		return mtopRequest;
	}

	public MtopNetworkProp getNetworkProp() {
		return networkProp;
	}

	public MtopListener getListener() {
		return listener;
	}

	public void setListener(MtopListener listener) {
		this.listener = listener;
	}

	public Object getRequestParams() {
		return requestParams;
	}

	/** The caller's context object, handed back to the listener's callbacks. */
	public void setRequestParams(Object requestParams) {
		this.requestParams = requestParams;
	}

	public GatewayType getApiType() {
		return apiType;
	}

	public void setApiType(GatewayType apiType) {
		this.apiType = apiType;
	}

	public MtopResponse getMtopResponse() {
		return mtopResponse;
	}

	public void setMtopResponse(MtopResponse mtopResponse) {
		this.mtopResponse = mtopResponse;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * 同步调用. An invalid request is answered without a network call.
	 */
	public MtopResponse syncRequest() {
		if (mtopRequest == null || !mtopRequest.isValid()) {
			mtopResponse = new MtopResponse(mtopRequest == null ? null : mtopRequest.getApiName(),
					mtopRequest == null ? null : mtopRequest.getVersion(), "ANDROID_SYS_MTOPCONTEXT_INIT_ERROR",
					"MTOPCONTEXT初始化错误");
			return mtopResponse;
		}
		if (keptOffline()) {
			return mtopResponse;
		}
		mtopResponse = transform.transformSync(this, toParams());
		return mtopResponse;
	}

	/**
	 * 异步调用; the listener gets the result.
	 */
	public ApiId asyncRequest(android.os.Handler handler) {
		if (mtopRequest == null || !mtopRequest.isValid()) {
			syncRequest();
			return new ApiId(null, this);
		}
		// Like a flow limit, a request kept offline calls no listener; its response stays here.
		if (keptOffline()) {
			return new ApiId(null, this);
		}
		return transform.transformAsync(this, toParams(), handler);
	}

	/**
	 * 离线请求: an api whose cache config allows offline use is kept by the offline manager while
	 * there is no network (and replayed when it returns), answered ANDROID_SYS_NO_NETWORK.
	 */
	private boolean keptOffline() {
		if (!OfflineUtils.handleOfflineRequest(this) || !OfflineRequestManager.getInstance().addRequest(this)) {
			return false;
		}
		mtopResponse = new MtopResponse(mtopRequest.getApiName(), mtopRequest.getVersion(), MtopResponse.NO_NETWORK, "无网络");
		return true;
	}

	/**
	 * 网关参数: api, v, data, t, appKey, ttid, the network prop's extra params and the sign over
	 * them. Without a signer (SDK not initialised) no sign is sent.
	 */
	public Map<String, Param> toParams() {
		Map<String, Param> params = new HashMap<String, Param>();
		put(params, new ApiParam(mtopRequest.getApiName().toLowerCase(Locale.US)));
		put(params, new VersionParam(mtopRequest.getVersion().toLowerCase(Locale.US)));
		put(params, new DataParam(mtopRequest.getData()));
		put(params, new CustomKeyValueParam("t", String.valueOf(SysConfig.getTimestamp())));
		MtopEnvironment env = MtopEnvironment.getInstance();
		String appKey = env.getAppKey();
		if (StringUtil2.isNotBlank(appKey)) {
			put(params, new AppKeyParam(appKey));
		}
		String ttid = networkProp.ttid != null ? networkProp.ttid : env.getTtid();
		if (StringUtil2.isNotBlank(ttid)) {
			put(params, new TtidParam(ttid));
		}
		if (StringUtil2.isNotBlank(env.getDeviceId())) {
			put(params, new CustomKeyValueParam("deviceId", env.getDeviceId()));
		}
		if (networkProp.extraParams != null) {
			for (Map.Entry<String, String> entry : networkProp.extraParams.entrySet()) {
				put(params, new CustomKeyValueParam(entry.getKey(), entry.getValue()));
			}
		}
		SecuritySign sign = env.getSecuritySign();
		if (sign != null) {
			HashMap<String, String> signMap = new HashMap<String, String>();
			for (Param param : params.values()) {
				signMap.put(param.getKey(), param.getValue());
			}
			String signValue = sign.getMtopSign(signMap, appKey);
			if (StringUtil2.isNotBlank(signValue)) {
				put(params, new SignParam(signValue));
			}
		}
		return params;
	}

	private static void put(Map<String, Param> params, Param param) {
		params.put(param.getKey(), param);
	}

	@Override
	public String toString() {
		return "MtopContext [mtopRequest=" + mtopRequest + ", networkProp=" + networkProp + ", listener=" + listener + "]";
	}
}
