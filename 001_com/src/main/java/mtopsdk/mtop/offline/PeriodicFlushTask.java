/*
 * Repeating timer on the flush handler: each run schedules itself again in 5 minutes, then
 * requests a periodic flush with message 2.
 */
package mtopsdk.mtop.offline;

class PeriodicFlushTask implements Runnable {

    final OfflineRequestManager manager;

    PeriodicFlushTask(OfflineRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.handler.postDelayed(this, 300000);
        manager.handler.sendEmptyMessage(2);
    }
    
}
