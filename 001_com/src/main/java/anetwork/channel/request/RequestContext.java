package anetwork.channel.request;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.util.RequestHelper;
import anetwork.channel.util.ResponseCallback;

import java.security.InvalidParameterException;

/**
 * Bundles a RequestConfig with the helper and the response callback built from it.
 */
public class RequestContext{

    protected RequestConfig request;

    protected ResponseCallback callbackHandler; 

    protected RequestHelper requestHelper;
    
    public RequestContext(RequestConfig req, ParcelableObject extra,
    		              Handler handler, ParcelableNetworkListener listener) {

    	// Rejected early so the helper and callback never receive a null config.
    	if (req == null) {
    		throw new InvalidParameterException("request is null");
    	}
    	
    	this.request = req;

    	requestHelper = new RequestHelper(req);

    	callbackHandler=new ResponseCallback(extra, handler, listener, req);
    
    }
    

}
