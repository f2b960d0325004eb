/*
 * Repeating meter task body that starts a SpeedTestTask only when none is pending. That task
 * clears speedTask in onPostExecute, which lets the next run start another.
 */
package anetwork.channel.speed;

class MeterRunnable implements Runnable {
    final NetworkSpeedMeter owner;

    MeterRunnable(NetworkSpeedMeter meter) {
        this.owner = meter;
    }

    @Override
    public void run() {
        if (this.owner.speedTask == null) {
            this.owner.speedTask = new SpeedTestTask(this);
            this.owner.speedTask.execute();
        }
    }
}
