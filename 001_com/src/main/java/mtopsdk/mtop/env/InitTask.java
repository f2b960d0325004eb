/*
 * Pool task that runs core initialization at most once. It holds MtopInitializer.initLock and
 * calls initCore only while initialized is false, so several queued init calls do the work once,
 * and initCore can notify waiters on the lock.
 */
package mtopsdk.mtop.env;

import android.content.Context;

import mtopsdk.common.util.SdkLog;
import mtopsdk.security.SecuritySign;

final class InitTask implements Runnable{
    
    final Context context;
    final SecuritySign listener;
    final String ttid;
    
    InitTask(Context context, SecuritySign listener, String ttid){
        this.context = context;
        this.listener = listener;
        this.ttid = ttid;
    }
    
    @Override
    public void run() {
        SdkLog.debug("mtopsdk.MtopSDK", "[init]MtopSDK init Called");
        synchronized (MtopInitializer.initLock) {
            if(!MtopInitializer.initialized) {
                MtopInitializer.initCore(context, listener, ttid);
            }
        }
    }
}
