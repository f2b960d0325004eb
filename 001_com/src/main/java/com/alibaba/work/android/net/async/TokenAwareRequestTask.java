/*
 * Runs one HTTP request on a worker thread and checks the body for access-token errors before
 * reporting success. execute reads the whole response, and resolveAction maps a JSON httpStatus of
 * 500 with particular error codes to a refresh or a logout. A successful refresh saves the token
 * and re-executes the same request once. A failed refresh or an invalid token forces logout and
 * sends no success. Any throwable is rethrown unchanged through sneakyThrow to whatever called
 * execute.
 */
package com.alibaba.work.android.net.async;

import android.content.Context;
import android.util.Log;

import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.error.ErrorCode;
import com.alibaba.work.android.session.SessionUtils;
import com.alibaba.work.android.utils.AppException;
import com.alibaba.work.android.utils.AppStateUtils;

import java.net.MalformedURLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TokenAwareRequestTask extends RequestTaskBase {
    private static final String TAG = TokenAwareRequestTask.class.getSimpleName();

    /**
     * CONTINUE reports the body as success. REFRESH marks an expired token, and LOGOUT marks a
     * token that failed validation.
     */
    private enum ResponseAction {
        CONTINUE,
        REFRESH,
        LOGOUT
    }

    public TokenAwareRequestTask(HttpContext context, AbstractHttpClient client, HttpUriRequest request, AsyncResponseHandler responseHandler) {
        super(context, client, request, responseHandler);
    }

    @Override
    protected void execute() {
        try {
            // An interrupted worker sends nothing to the handler, not even a failure.
            if(Thread.currentThread().isInterrupted()){
                return;
            }
            String protocol = this.request.getURI().getScheme();
            // A relative URI has no scheme, so it fails here before the client is ever called.
            if(protocol == null){
                throw new MalformedURLException("No valid URI scheme was provided");
            }

            HttpResponse response = this.client.execute(this.request, this.context);
            int status = response.getStatusLine().getStatusCode();
            Header[] headers = response.getAllHeaders();
            HttpEntity entity = response.getEntity();
            // The body is read fully into memory so that it can be both inspected and passed to
            // the handler.
            byte[] body = readEntity(entity);

            ResponseAction action = resolveAction(body);
            switch(action){
            case REFRESH:
                boolean refreshed = refreshToken(XyjApplication.application);
                if(refreshed){
                    // The same request object and context are reused. The new body is not run
                    // through resolveAction again, so a second token error is reported as success
                    // as it stands.
                    response = this.client.execute(this.request, this.context);
                    status = response.getStatusLine().getStatusCode();
                    headers = response.getAllHeaders();
                    body = readEntity(response.getEntity());
                    action = ResponseAction.CONTINUE;
                }else{
                    // A failed refresh leaves action as REFRESH, so no success callback follows.
                    SessionUtils.forceLogout(null);
                }
                break;
            case LOGOUT:
                SessionUtils.forceLogout("token无效，请重新登录");
                break;
            default:
                break;
            }

            // Only CONTINUE reaches the handler. A logout, or a refresh that failed, ends without
            // any callback from this task.
            if (action == ResponseAction.CONTINUE) {
                if(!Thread.currentThread().isInterrupted()){
                    if(responseHandler != null){
                        this.responseHandler.sendSuccess(status, headers, body);
                    }
                }
            }
        } catch (Throwable t) {
            // pass the request's exceptions through unchanged
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns false on any exception, after logging it. The token is saved only after
     * refreshAccessToken reports true.
     */
    private boolean refreshToken(Context context){
        boolean result = false;
        try {
            result = AppStateUtils.refreshAccessToken();
            if (result) {
                BaseActivity.saveToken(context);
            }
        } catch(JSONException e){
            Log.e("refreshToken", "json exception");
        } catch (AppException e) {
            Log.e("refreshToken", "refreshing buc token failed!");
        } catch (Exception e) {
            Log.e("refreshToken", String.valueOf(e.getMessage()));
        }
        return result;
    }

    /**
     * Example: a body of {"httpStatus":"500","errorCode":<expired code>} for a URI without
     * logout.json gives REFRESH. Non-JSON text, a top-level array or a null body gives CONTINUE.
     * If httpStatus is 500 but errorCode is missing, getString throws, the error is logged and the
     * result stays CONTINUE.
     */
    private ResponseAction resolveAction(byte[] body){
        ResponseAction action = ResponseAction.CONTINUE;
        if(body != null){
            try {
                String str = TextResponseHandler.decodeBytes(body, "UTF-8");
                if(str != null && (str.startsWith("{") || str.startsWith("["))){
                    JSONTokener tokener = new JSONTokener(str);
                    Object value = tokener.nextValue();
                    JSONObject json = value instanceof JSONObject ? (JSONObject) value : null;
                    String uriStr = this.request.getURI().toString();
                    // Skipping logout.json keeps a logout request's own token error from
                    // triggering another refresh or logout.
                    if(json != null && !uriStr.contains("logout.json") 
                            && "500".equals(json.getString("httpStatus"))){
                        String errorCode = json.getString("errorCode");
                        if(ErrorCode.EC_EXPIRED_ACCESS_TOKEN_ERROR.getCode().equals(errorCode)){
                            action = ResponseAction.REFRESH;
                        }else if(ErrorCode.EC_VALIDATE_ACCESS_TOKEN_ERROR.getCode().equals(errorCode)){
                            action = ResponseAction.LOGOUT;
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return action;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
