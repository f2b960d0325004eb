package mtopsdk.mtop.api;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.HttpMethod;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.common.RequestData;
import mtopsdk.mtop.env.MtopInitializer;
import mtopsdk.mtop.event.ApiId;
import mtopsdk.mtop.event.MtopListener;
import mtopsdk.mtop.event.MtopNetworkProp;
import mtopsdk.mtop.util.RequestDataConverter;

/**
 * 构建并发起一次Mtop调用:
 * <pre>
 * MtopResponse response = MtopBuilder.newBuilder(context).setRequestData(request, ttid).build();
 * </pre>
 */
public class MtopBuilder {

	private MtopRequest request;
	private MtopNetworkProp networkProp = new MtopNetworkProp();
	private MtopListener listener;
	private Object requestContext;

	private MtopBuilder(Context context) {
		// The first builder starts the SDK (environment, signer, config centre, offline manager)
		// and every builder waits for its core setup, so requests go out signed.
		if (context != null) {
			MtopInitializer.init(context, null);
			MtopInitializer.waitForInit();
		}
	}

	public static MtopBuilder newBuilder(Context context) {
		return new MtopBuilder(context);
	}

	/**
	 * A blank ttid keeps the environment's.
	 */
	public MtopBuilder setRequestData(MtopRequest request, String ttid) {
		this.request = request;
		if (ttid != null && ttid.length() > 0) {
			networkProp.ttid = ttid;
		}
		return this;
	}

	/**
	 * The request object's API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields name the api;
	 * its other fields are the data.
	 */
	public MtopBuilder setRequestData(RequestData requestData, String ttid) {
		return setRequestData(RequestDataConverter.toMtopRequest(requestData), ttid);
	}

	public MtopBuilder reqMethod(HttpMethod method) {
		if (method != null) {
			networkProp.setMethod(method);
		}
		return this;
	}

	public MtopBuilder addListener(MtopListener listener) {
		this.listener = listener;
		return this;
	}

	public MtopBuilder reqContext(Object requestContext) {
		this.requestContext = requestContext;
		return this;
	}

	/**
	 * 同步调用, on the calling thread.
	 */
	public MtopResponse build() {
		return new MtopContext(request, networkProp, listener, requestContext).syncRequest();
	}

	/**
	 * 异步调用; the listener's callbacks run on the handler when one is given.
	 */
	public ApiId asyncRequest(Handler handler) {
		return new MtopContext(request, networkProp, listener, requestContext).asyncRequest(handler);
	}
}
