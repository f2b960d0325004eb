package anetwork.channel.persistent;

/**
 * Delayed body of scheduleRetry: tries to start the persistent stream of host and port again.
 */
class RetryRunnable implements Runnable {
    final String host;
    final String port;

    RetryRunnable(String host, String port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        PersistentConnectionManager.retryMainStream(host, port);
    }
}
