/*
 * Runs on its own thread to give the offline manager a Looper: it creates the FlushHandler bound
 * to that thread, schedules the first periodic flush in 5 minutes, then blocks in Looper.loop.
 */
package mtopsdk.mtop.offline;

import android.os.Looper;

class HandlerThreadStarter implements Runnable {

    final OfflineRequestManager manager;

    HandlerThreadStarter(OfflineRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Looper.prepare();
        
        manager.handler = manager.new FlushHandler();
        manager.handler.postDelayed(manager.flushTask, 300000);
        
        Looper.loop();
    }
    
}
