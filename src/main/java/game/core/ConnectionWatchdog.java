package game.core;

public final class ConnectionWatchdog implements Runnable {
    private ConnectTask connection;

    ConnectionWatchdog(ConnectTask connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }

        // give up on a connection attempt that is still pending after the timeout
        try {
            // A finished attempt clears connecting, so the watchdog then does nothing. Any
            // exception here is ignored.
            if (!this.connection.owner.connecting) {
                return;
            }

            ConnectionFactory.getConnectThread(this.connection.owner).interrupt();
        } catch (Exception e) {
        }
    }
}
