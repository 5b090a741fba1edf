package app.game2;

/**
 * Waits 20 seconds, then interrupts the owner's thread if it is still connecting.
 */
public final class ConnectionWatchdog implements Runnable {

    private ConnectTask connection;

    ConnectionWatchdog(ConnectTask connection) {
        this.connection = connection;
    }

    public final void run() {
        try {
            // An interrupt only cuts the sleep short; the connecting check still runs afterwards.
            Thread.sleep(20000L);
        } catch (InterruptedException ex) {
        }

        try {
            if (!connection.owner.connecting) {
                return;
            }

            // Any exception here, such as a null connect thread, is swallowed.
            ConnectionFactory.getConnectThread(connection.owner).interrupt();
        } catch (Exception ex) {
        }
    }
}
