/*
 * Hands out one process-wide SslCallbackImpl through a lazily created singleton; the callback is
 * built from the first non-null Context passed to getChannel and reused after that.
 */
package mtopsdk.mtop.body.channel;

import android.content.Context;

import anetwork.channel.ssl.SslCallback;
import anetwork.channel.ssl.SslCallbackImpl;

public class ChannelFactory {

    private static SslCallback channel = null;
    private ChannelFactory(){

    }

    public synchronized static ChannelFactory getInstance(){
        return InstanceHolder.instance;
    }

    public SslCallback getChannel(Context context){
        if(context == null){
            return null;
        }
        // Locks the holder instance so two first calls cannot each build a callback; contexts
        // passed on later calls are ignored.
        synchronized (InstanceHolder.instance){
            if(channel == null){
                channel = new SslCallbackImpl(context);
            }
        }
        return channel;
    }

    private static class InstanceHolder {
        private static ChannelFactory instance = new ChannelFactory();
    }



}
