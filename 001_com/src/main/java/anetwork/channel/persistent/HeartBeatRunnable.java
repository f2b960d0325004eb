/*
 * Scheduled task body that passes each heartbeat tick to its PersistentResultHandler's
 * onHeartBeat(), which then pings or resets the stream.
 */
package anetwork.channel.persistent;

class HeartBeatRunnable implements Runnable {
    final PersistentResultHandler owner;

    HeartBeatRunnable(PersistentResultHandler persistentResultHandler) {
        this.owner = persistentResultHandler;
    }

    @Override
    public void run() {
        this.owner.onHeartBeat();
    }
}
