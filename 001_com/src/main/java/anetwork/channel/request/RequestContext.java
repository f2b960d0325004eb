/*
 * Ties one RequestConfig to the statistics helper and callback handler built from it, keeping all
 * three as protected fields.
 */
package anetwork.channel.request;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.monitor.RequestStatHelper;
import anetwork.channel.monitor.CallbackHandler;

import java.security.InvalidParameterException;

public class RequestContext{

    protected RequestConfig request;

    protected CallbackHandler callbackHandler; 

    protected RequestStatHelper requestHelper;
    
    /**
     * Rejects a null config before building the helper and the handler, so both receive a config.
     */
    public RequestContext(RequestConfig req, ParcelableObject extra,
    		              Handler handler, ParcelableNetworkListener listener) {

    	if (req == null) {
    		throw new InvalidParameterException("request is null");
    	}
    	
    	this.request = req;

    	requestHelper = new RequestStatHelper(req);

    	callbackHandler=new CallbackHandler(extra, handler, listener, req);
    
    }
    

}
